/*
 * Walks the internal and external cache directories recursively. It either sums file lengths into
 * a readable total or deletes everything below them, keeping the two root folders themselves.
 */
package com.dalsator.reborn.wxb.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Sizes and empties the app's cache folders.
 */
public class ClearCacheUtils {

    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir can return null when external storage is unavailable, and
        // getFolderSize counts that as 0.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearCacheDir(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error or a denied read, which is counted as empty.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied first because File.delete fails on a directory that is not
            // empty.
            deleteContents(child);
            child.delete();
        }
    }

    // For example 0 gives "0.0B", 12288 gives "12.0KB" and 3 * 1024 * 1024 gives "3.0MB".
    private static String getFormatSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        // The units stop at GB, so larger sizes stay in GB; for example 2 TB reads as 2048.0GB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
