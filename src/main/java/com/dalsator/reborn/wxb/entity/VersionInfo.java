/*
 * A serializable bean that the version JSON is mapped onto by field name. It has no setters, so
 * its values come only from that mapping, and being Serializable lets it travel in an Intent
 * extra.
 */
package com.dalsator.reborn.wxb.entity;

import java.io.Serializable;

/**
 * The version JSON: the newest version code, its APK url, forceUpdate 1 when the update may not be
 * skipped, and the prompt's title and notes.
 */
public class VersionInfo implements Serializable {
    private int version;
    private String url;
    private int forceUpdate;
    private String apkUpdate;
    private String updateTitle;

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getApkUpdate() {
        return apkUpdate;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }
}
