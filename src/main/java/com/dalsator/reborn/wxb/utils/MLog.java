/*
 * Logs debug messages under the tag wxb; d and debug do the same.
 */
package com.dalsator.reborn.wxb.utils;

import android.util.Log;

public class MLog {
    private static final String TAG = "wxb";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
