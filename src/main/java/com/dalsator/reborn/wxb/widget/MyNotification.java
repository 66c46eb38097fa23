/*
 * Declares no fields or methods; it exists only as a type.
 */
package com.dalsator.reborn.wxb.widget;

public class MyNotification {
}
