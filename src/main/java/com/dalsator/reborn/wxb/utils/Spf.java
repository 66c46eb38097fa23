/*
 * Static helpers over one SharedPreferences file named "login", reached through the application
 * context captured when the class loads. put picks the typed setter from the value's runtime class
 * and writes synchronously with commit. Each getAs* method casts its default to the matching
 * wrapper type.
 */
package com.dalsator.reborn.wxb.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalsator.reborn.wxb.base.WxbApplication;


//SharedPreferences 工具类
public class Spf {

    private static Context context = WxbApplication.getInstance();
    private static final String FILE_NAME = "login";

    // 保存数据的方法，我们需要拿到保存数据的具体类型，然后根据类型调用不同的保存方法
    public static void put(String key, Object object) {

        // Only Integer, Boolean, String, Float and Long are stored; any other type, such as
        // Double, falls through and commits nothing, and a null object throws before anything is
        // written.
        String type = object.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }
        editor.commit();
    }

    public static String getAsString(String key, Object defaultObject) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // The default must be a String or null; a non-String default, or a non-String value stored
        // under the key, throws ClassCastException.
        return sharedPreferences.getString(key, (String) defaultObject);
    }

    public static int getAsInt(String key, Object defaultObject) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // Unboxing the default means a null default throws NullPointerException, and the same
        // holds for the long, float and boolean getters.
        return sharedPreferences.getInt(key, (Integer) defaultObject);
    }

    public static long getAsLong(String key, Object defaultObject) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sharedPreferences.getLong(key, (Long) defaultObject);
    }

    public static float getAsFloat(String key, Object defaultObject) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sharedPreferences.getFloat(key, (Float) defaultObject);
    }

    public static boolean getAsBoolean(String key, Object defaultObject) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, (Boolean) defaultObject);
    }

    /**
     * 清除保存的数据
     */
    public static void clearData(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // Removes only this key and leaves the rest of the file; commit writes synchronously.
        sharedPreferences.edit().remove(key).commit();
    }



}
