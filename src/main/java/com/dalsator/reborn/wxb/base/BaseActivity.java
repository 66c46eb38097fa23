/*
 * Base activity that locks the screen to portrait, offers helpers for permission requests, a
 * translucent window and a picture URI, and turns permission results into overridable callbacks.
 * requestPermission starts a request through MyPermissionCheck. When the system answers,
 * onRequestPermissionsResult checks the results with isPermissionGranted and calls one of the
 * empty hook methods, which subclasses override. getImageUri only reads the field that
 * prepareImageUri fills.
 */
package com.dalsator.reborn.wxb.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.dalsator.reborn.wxb.utils.ImageUtil;
import com.dalsator.reborn.wxb.utils.MLog;
import com.dalsator.reborn.wxb.utils.MyPermissionCheck;
import com.dalsator.reborn.wxb.utils.WxbConstant;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Assigned this activity in onCreate, so it is null before the activity is created.
     */
    public Context context;
    public Uri imageUri;

    /**
     * The push request needs exactly two results, both granted. The camera, storage and location
     * requests need only the first result granted. Any other code, or an empty result array,
     * counts as denied.
     */
    private boolean isPermissionGranted(@NonNull int[] grantResults, int requestCode) {

        if ((requestCode == WxbConstant.MY_PERMISSIONS_REQUEST_CAMERA)&&(grantResults.length>0)&&(grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            return true;
        }
        if ((requestCode == WxbConstant.MY_PERMISSIONS_REQUEST_GETUI)&&(grantResults.length==2)&&(grantResults[0]==PackageManager.PERMISSION_GRANTED&&grantResults[1]==PackageManager.PERMISSION_GRANTED)) {
            return true;
        }
        if ((requestCode == WxbConstant.MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE)&&( grantResults.length>0)&&grantResults[0]==PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if ((requestCode == WxbConstant.MY_PERMISSIONS_REQUEST_LOCATION)&&( grantResults.length>0)&&grantResults[0]==PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    public Uri getImageUri() {
        return imageUri;
    }

    /**
     * Maps "camera", "card" and "location" to the matching MyPermissionCheck request and returns
     * its result. Any other name requests nothing and returns 0.
     */
    public int requestPermission(String name) {//请求权限

        int ret = 0;
        switch (name) {
            case "camera":
                ret = MyPermissionCheck.requestCamera(this);
                break;
            case "card":
                ret = MyPermissionCheck.requestExternalStorage(this,"");
                break;
            case "location":
                ret = MyPermissionCheck.requestLocation(this);
                break;
        }
        return ret;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTranslucentWindow() {
        //透明窗口
        Window window =  getWindow();
        // Both the status bar and the navigation bar become translucent, so content can draw
        // behind them.
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * Each call replaces the previous URI, so a later getImageUri returns only the newest one.
     */
    public void prepareImageUri() {
        imageUri = ImageUtil.newPictureUri(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Every subclass that runs this onCreate is fixed to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //竖屏
        context = this;
        MLog.d("MainActivity-------onCreate");
        View decorView = getWindow().getDecorView();
        // Clears any system UI visibility flags left on the decor view.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any failed check, including an unknown request code, goes to the single
        // onPermissionDenied hook. That hook takes no arguments, so it cannot tell which request
        // was refused.
        boolean ret = isPermissionGranted(grantResults, requestCode);
        if (ret) {
            switch (requestCode) {
                case WxbConstant.MY_PERMISSIONS_REQUEST_CAMERA:
                    onCameraPermissionGranted();
                    break;
                case WxbConstant.MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE:
                    onStoragePermissionGranted();
                    break;
                case WxbConstant.MY_PERMISSIONS_REQUEST_GETUI:
                    onPushPermissionGranted();
                    break;
                // Location grants go to the generic onPermissionGranted hook, not a
                // location-specific one.
                case WxbConstant.MY_PERMISSIONS_REQUEST_LOCATION:
                    onPermissionGranted();
                    break;
            }
        } else {
            onPermissionDenied();
        }
    }

    /**
     * This hook and the ones below it do nothing here; a subclass overrides only the ones it
     * needs.
     */
    public void onCameraPermissionGranted() {
    }

    public void onPushPermissionGranted() {
    }

    public void onPermissionGranted() {}

    public void onStoragePermissionGranted() {
    }

    public void onPermissionDenied() {

    }

    @Override
    public void onResume() {
        super.onResume();
        MLog.d("MainActivity-------onResume");
    }

}
