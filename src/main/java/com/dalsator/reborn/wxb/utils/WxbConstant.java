/*
 * Holds app-wide constants: paired debug and release URLs, request codes for runtime permission
 * prompts, and small integer action codes.
 */
package com.dalsator.reborn.wxb.utils;

public class WxbConstant {
    public static final String DEBUG_VERSION_URL = "https://static.portal.example/frontEnd/test/files/common/version";

    public static final String RELEASE_VERSION_URL = "https://static.portal.example/frontEnd/files/common/version";

    public static final String DEBUG_DEFAULT_URL = "https://test.portal.example/reborn/#/guide";//首页
    public static final String RELEASE_DEFAULT_URL = "https://www.portal.example/reborn/#/guide";

    /**
     * Each request code must stay unique so a permission result can be matched to the request that
     * produced it.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 1000;
    public static final int MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 1002;
    public static final int MY_PERMISSIONS_REQUEST_GETUI = 1003;
    public static final int READ_PHONE_STATE = 1004;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 1005;
    public static final int MY_PERMISSIONS_REQUEST_MANAGE_EXTERNAL_STORAGE = 1007;



    public static final int BACK = 0;//返回
    public static final int CLOSE = 1;//关闭当前
    public static final int SHARE = 2;//分享
    public static final int COSTOM = 3;//自定义
}
