/*
 * Handles each download intent on the IntentService worker thread, one at a time. It streams the
 * URL into a fixed update.apk in the app's external downloads folder, then starts the install
 * dialog activity with that File and the version info passed on unchanged.
 */
package com.dalsator.reborn.wxb.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;

import com.dalsator.reborn.wxb.activity.InstallApkDialogActivity;
import com.dalsator.reborn.wxb.utils.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the APK at "apk_download_url" off the UI thread, then opens the install prompt with the
 * file and the "updateInfo" VersionInfo. A failed download opens nothing.
 */
public class DownloadApkService extends IntentService {

    public DownloadApkService() {
        super("DownloadApkService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The fixed name means each download overwrites the one before it.
        File apk = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        apk.getParentFile().mkdirs();
        try (InputStream in = new URL(intent.getStringExtra("apk_download_url")).openStream();
             OutputStream out = new FileOutputStream(apk)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            MLog.d("下载安装包失败: " + e.getMessage());
            return;
        }
        Intent install = new Intent(this, InstallApkDialogActivity.class);
        // Needed because the activity is started from a service, which has no task of its own.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // File is Serializable, so it goes as a serializable extra.
        install.putExtra("installFile", apk);
        install.putExtra("apkUpdate", intent.getSerializableExtra("updateInfo"));
        startActivity(install);
    }
}
