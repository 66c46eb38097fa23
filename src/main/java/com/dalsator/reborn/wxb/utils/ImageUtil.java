/*
 * Builds picker and camera Intents and turns their results into file paths. For the camera, the
 * caller makes a Uri with newPictureUri, passes it to takeBigPicture, and later hands the sent
 * Intent back to retrievePath. retrievePath reads the output Uri from that Intent, because the
 * camera's result carries no data.
 */
package com.dalsator.reborn.wxb.utils;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The Intents that pick an image from the album or take one with the camera, and the file paths of
 * what they give back.
 */
public class ImageUtil {
    /**
     * Must match the authority of the app's declared FileProvider, or getUriForFile throws.
     */
    private static final String AUTHORITY = "com.dalsator.reborn.wxb.fileprovider";

    public static Intent choosePicture() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
    }

    /**
     * A new image file for the camera, as a content Uri of the app's FileProvider.
     */
    public static Uri newPictureUri(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Only the folder is created here; the image file itself is left for the camera to write.
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }

    public static Intent takeBigPicture(Uri uri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Grants the camera app access to the content Uri, because without it that app cannot open
        // this app's FileProvider files.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * The path of the picked image, or for the camera, which returns no data, of the file it wrote.
     */
    public static String retrievePath(Context context, Intent sent, Intent result) {
        if (result != null && result.getData() != null) {
            return ImageFilePath.getPath(context, result.getData());
        }
        Uri output = sent == null ? null : (Uri) sent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        return output == null ? null : ImageFilePath.getPath(context, output);
    }

    public static String[] retrievePaths(Context context, Intent sent, Intent result) {
        // Only a multi-select result carries ClipData, and each item gives one path, or null.
        ClipData clipData = result.getClipData();
        String[] paths = new String[clipData.getItemCount()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = ImageFilePath.getPath(context, clipData.getItemAt(i).getUri());
        }
        return paths;
    }
}
