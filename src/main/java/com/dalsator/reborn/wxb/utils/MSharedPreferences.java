/*
 * Reads and writes booleans in the private settings preferences file. Writes use apply, so they
 * are saved to disk asynchronously, while later reads in this process already see the new value.
 */
package com.dalsator.reborn.wxb.utils;

import android.content.Context;

/**
 * The app's settings, such as the push state.
 */
public class MSharedPreferences {
    private static final String FILE_NAME = "settings";

    public static boolean getBooleanData(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void setBooleanData(Context context, String key, boolean value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
