/*
 * Dialog-style screen that offers to install a downloaded APK. The starter passes the file as the
 * "installFile" extra and the update details as "apkUpdate". onCreate binds the four text views
 * and makes this activity their click listener. It then fills the title and body from the details
 * and hides Cancel for a forced update. Confirm hands the file to the system package installer
 * through a FileProvider content URI.
 */
package com.dalsator.reborn.wxb.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.dalsator.reborn.wxb.R;
import com.dalsator.reborn.wxb.base.BaseActivity;
import com.dalsator.reborn.wxb.base.WxbApplication;
import com.dalsator.reborn.wxb.entity.VersionInfo;

import java.io.File;

public class InstallApkDialogActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private TextView contentView;
    private TextView cancelView;
    private VersionInfo versionInfo;
    private TextView confirmView;
    private File apkFile;


    /**
     * Returns false for every key without calling super, so the activity's default key handling
     * does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //do nothing
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_install_cancel:
                finish();
                break;
            case R.id.tv_install_confirm:
                Intent install = new Intent(Intent.ACTION_VIEW);
                // NEW_TASK starts the installer in its own task. READ_URI_PERMISSION gives the
                // installer read access to the content URI built below.
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Context context = WxbApplication.getAppContext();
                // The authority must match a FileProvider declared in the manifest, and the file
                // must lie under one of its configured paths, or getUriForFile throws
                // IllegalArgumentException.
                Uri contentUri = FileProvider.getUriForFile(context, "com.dalsator.reborn.wxb.fileprovider", apkFile);
                install.setDataAndType(contentUri,
                        "application/vnd.android.package-archive");
                startActivity(install);
                // Finishing after the launch keeps the dialog from staying behind the installer.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_install_apk);

        titleView = findViewById(R.id.tv_install_title);
        contentView = findViewById(R.id.tv_install_content);
        cancelView = findViewById(R.id.tv_install_cancel);
        confirmView = findViewById(R.id.tv_install_confirm);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        bindVersionInfo();
    }

    private void bindVersionInfo() {
        Intent intent = getIntent();
        apkFile = (File) intent.getSerializableExtra("installFile");
        versionInfo = (VersionInfo) intent.getSerializableExtra("apkUpdate");
        // A forceUpdate of 1 makes Cancel invisible while it keeps its space, leaving Confirm as
        // the only action; any other value shows Cancel.
        if (versionInfo.getForceUpdate() == 1) {
            cancelView.setVisibility(View.INVISIBLE);
        } else {
            cancelView.setVisibility(View.VISIBLE);
        }
        if (versionInfo != null) {
            contentView.setText(versionInfo.getApkUpdate());
            titleView.setText(versionInfo.getUpdateTitle());
        }
    }
}
