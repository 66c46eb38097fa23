/*
 * Describes one header icon. The constructor sets only the type, and title has no setter, so title
 * stays null for icons built that way.
 */
package com.dalsator.reborn.wxb.entity.params;

/**
 * One header icon: its type ("back", "close", "share", "custom") picks the image, the title is
 * shown beside it.
 */
public class HeaderIconInfo {
    private String type;
    private String title;

    public HeaderIconInfo(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
