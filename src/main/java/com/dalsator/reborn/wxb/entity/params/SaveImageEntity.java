/*
 * A getter-only params bean whose url is null when the page sends none.
 */
package com.dalsator.reborn.wxb.entity.params;

/**
 * The saveImage command's params: an http(s) or data: image URL.
 */
public class SaveImageEntity {
    private String url;

    public String getUrl() {
        return url;
    }
}
