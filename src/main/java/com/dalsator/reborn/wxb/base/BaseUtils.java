/*
 * Declares an empty final class with no members or behaviour.
 */
package com.dalsator.reborn.wxb.base;

public final class BaseUtils {
}
