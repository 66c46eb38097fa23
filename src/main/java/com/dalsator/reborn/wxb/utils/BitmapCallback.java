/*
 * A single-method callback for image fetching; when result is null, implementers read localPath
 * instead.
 */
package com.dalsator.reborn.wxb.utils;

import android.graphics.Bitmap;

/**
 * Gets a fetched image: the decoded Bitmap, or null with the local file's path when none was decoded.
 * A failed fetch is not called back.
 */
public interface BitmapCallback {
    void callback(Bitmap result, String localPath);
}
