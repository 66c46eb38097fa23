/*
 * A mutable bean for the shared content, filled by JSON mapping or by its setters. Which fields
 * matter depends on the share type held by ShareDataToWxEntity, and an image share needs only
 * imageUrl.
 */
package com.dalsator.reborn.wxb.entity.params;

/**
 * What the page shares: a link (title, url, description, optional imageUrl) or an image (imageUrl).
 */
public class ShareDataContent {
    private String title;
    private String url;
    private String description;
    /**
     * Optional for a link share, so it may be null.
     */
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
