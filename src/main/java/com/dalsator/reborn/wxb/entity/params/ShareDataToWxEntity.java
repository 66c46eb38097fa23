/*
 * Pairs a share type and a target with the content to share. The no-argument constructor leaves
 * type and target at 0 and content null, which by the rules above means a link shared to a chat.
 */
package com.dalsator.reborn.wxb.entity.params;

/**
 * The share command's params. type 2 shares an image, any other a link. target 0 is a WeChat chat,
 * 1 Moments and 10 WeWork.
 */
public class ShareDataToWxEntity {
    private int type;
    private ShareDataContent content;
    private int target;

    public ShareDataToWxEntity() {
    }

    public ShareDataToWxEntity(int type, ShareDataContent content, int target) {
        this.type = type;
        this.content = content;
        this.target = target;
    }

    public int getType() {
        return type;
    }

    public ShareDataContent getContent() {
        return content;
    }

    public int getTarget() {
        return target;
    }
}
