/*
 * A getter-only params bean holding one url, null when it is absent.
 */
package com.dalsator.reborn.wxb.entity.params;

/**
 * The openUrl command's params: the page to open in the browser.
 */
public class OpenUrlBrowserEntity {
    private String url;

    public String getUrl() {
        return url;
    }
}
