/*
 * Reports whether the package named by WX_PACKAGE is installed. It asks the package manager for
 * that package's info and treats NameNotFoundException as not installed.
 */
package com.dalsator.reborn.wxb.utils;

import android.content.pm.PackageManager;

import com.dalsator.reborn.wxb.base.WxbApplication;

public class CheckWXInstall {
    private static final String WX_PACKAGE = "com.tencent.mm";

    public static boolean isWXInstalled() {
        try {
            WxbApplication.getAppContext().getPackageManager().getPackageInfo(WX_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
