/*
 * Forwards WebChromeClient events to the screen through two callbacks given at construction: page
 * titles go to SetTittle and file input requests go to OpenFileChooserCallBack.
 */
package com.dalsator.reborn.wxb.utils;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands the page's title and its file inputs to the screen.
 */
public class MyWebChomeClient extends WebChromeClient {
    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams);
    }

    public interface SetTittle {
        void setTitle(String title);
    }

    private final OpenFileChooserCallBack fileChooserCallBack;
    private final SetTittle setTittle;

    public MyWebChomeClient(OpenFileChooserCallBack fileChooserCallBack, SetTittle setTittle) {
        this.fileChooserCallBack = fileChooserCallBack;
        this.setTittle = setTittle;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Called on each new title, so the screen title follows the page's navigation.
        setTittle.setTitle(title);
    }

    // Called by WebViews older than Android 5.0.
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // Not an override, because the method is not in the public API; those WebViews find it by
        // name and signature. The capture argument is dropped.
        fileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The return value tells WebView whether the screen took the request. When it returns
        // true, filePathCallback must be called once, with null for a cancel.
        return fileChooserCallBack.openFileChooserCallBackAndroid5(webView, filePathCallback, fileChooserParams);
    }
}
