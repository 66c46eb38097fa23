/*
 * Single-method callback interface that delivers a type string and a title string.
 */
package com.dalsator.reborn.wxb.utils;

public interface RvClick   {
        void onClick(String type,String title);
    }
