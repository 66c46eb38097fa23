/*
 * A serializable, getter-only params bean that can travel to the next screen in an Intent extra.
 */
package com.dalsator.reborn.wxb.entity.params;

import java.io.Serializable;

/**
 * The openNewWebView command's params, handed to OtherActivity. The Boolean fields are optional.
 */
public class OpenNewWebEntity implements Serializable {
    private String url;
    /**
     * Boxed so that a key the page leaves out reads as null rather than false, and readers must
     * check for null before unboxing.
     */
    private Boolean navBarHidden;
    private Boolean allowShare;
    private String urlToShare;

    public String getUrl() {
        return url;
    }

    public Boolean getNavBarHidden() {
        return navBarHidden;
    }

    public Boolean getAllowShare() {
        return allowShare;
    }

    public String getUrlToShare() {
        return urlToShare;
    }
}
