/*
 * A callback for a click on the item at a given position in a list.
 */
package com.dalsator.reborn.wxb.utils;

public interface Click {
    void onClick(int position);
}
