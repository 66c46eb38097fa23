/*
 * Callback from a WebView client: page finished, and whether it can go back.
 */
package com.dalsator.reborn.wxb.widget;

/**
 * Told by the WebView client when a page has loaded and whether the WebView can go back.
 */
public interface RlBackNotice {
    void isCanBack(boolean canBack);

    void webviewLoadFinished();
}
