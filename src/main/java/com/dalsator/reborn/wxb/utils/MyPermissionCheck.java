/*
 * Checks each permission in a group, and on the first missing one asks for the whole group at
 * once. The answer then arrives asynchronously, so a return of 0 means the caller must wait for
 * the permission result before going on.
 */
package com.dalsator.reborn.wxb.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Each request returns 1 when its permissions are granted already; otherwise it asks for them with
 * WxbConstant's request code, which BaseActivity.onRequestPermissionsResult routes, and returns 0.
 */
public class MyPermissionCheck {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public static int requestCamera(Activity activity) {
        return request(activity, new String[]{Manifest.permission.CAMERA}, WxbConstant.MY_PERMISSIONS_REQUEST_CAMERA);
    }

    public static int requestExternalStorage(Activity activity, String tag) {
        // The tag "getui" changes only the request code, so its result can be told apart from an
        // ordinary storage request.
        return request(activity, STORAGE, "getui".equals(tag) ? WxbConstant.MY_PERMISSIONS_REQUEST_GETUI : WxbConstant.MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE);
    }

    public static int requestLocation(Activity activity) {
        return request(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                WxbConstant.MY_PERMISSIONS_REQUEST_LOCATION);
    }

    private static int request(Activity activity, String[] permissions, int requestCode) {
        for (String permission : permissions) {
            // For example, with CAMERA already granted, requestCamera returns 1 and shows no
            // dialog.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return 0;
            }
        }
        return 1;
    }
}
