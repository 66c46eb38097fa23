/*
 * A callback that receives one position reading as two strings.
 */
package com.dalsator.reborn.wxb.utils;

/**
 * Gets the longitude (jingdu) and latitude (weidu), or two nulls when there is no fix.
 */
public interface MyLocationInterface {
    void getLocation(String jingdu, String weidu);
}
