/*
 * Image helpers. One writes a Bitmap into the shared pictures folder, one downloads an image on a
 * new background thread and then returns to the activity's UI thread, and one shrinks a Bitmap
 * into a thumbnail.
 */
package com.dalsator.reborn.wxb.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.dalsator.reborn.wxb.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class PictureUtils {
    /**
     * The length of a thumbnail's longer side, in pixels.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Saves the image as a PNG file in the phone's pictures folder and returns its path.
     */
    public static String saveImageToGallery(Bitmap bitmap) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // The quality value of 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /**
     * Fetches the image off the UI thread into the app's external cache folder, then calls back on
     * the UI thread with the decoded Bitmap, or with null and the file's path when it does not
     * decode. A failed fetch calls nothing back.
     */
    public static void returnBitmap(final String url, final BaseActivity activity, final BitmapCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = null;
                Bitmap bitmap = null;
                try {
                    // Each fetch gets a new file named share_ plus the time. Nothing here deletes
                    // it, but ClearCacheUtils empties this folder.
                    File file = new File(activity.getExternalCacheDir(), "share_" + System.currentTimeMillis());
                    try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[4096];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                    path = file.getAbsolutePath();
                    // decodeFile returns null instead of throwing when the bytes are not an image,
                    // which leads to the callback with a null Bitmap.
                    bitmap = BitmapFactory.decodeFile(path);
                } catch (IOException e) {
                    MLog.d("图片下载失败 " + e.getMessage());
                    // Returning here skips the callback entirely, so callers get no signal for a
                    // failure.
                    return;
                }
                // Copied into final locals so the inner Runnable can capture them.
                final String localPath = path;
                final Bitmap result = bitmap;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(result, localPath);
                    }
                });
            }
        }).start();
    }

    /**
     * Scales the image to fit THUMB_SIZE pixels on its longer side.
     */
    public static Bitmap createBitmapThumbnail(Bitmap bitmap) {
        // For example, a 600 by 300 image gives a scale of 0.25 and a 150 by 75 thumbnail; a
        // smaller image is scaled up instead.
        float scale = (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        // The floor of 1 keeps a very thin image from giving a zero size, which createScaledBitmap
        // rejects.
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
