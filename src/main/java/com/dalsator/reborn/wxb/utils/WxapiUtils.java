/*
 * Wraps the WeChat open SDK and the WeWork SDK in one lazily created singleton that registers both
 * APIs against the application context the first time it is used. share() turns a
 * ShareDataToWxEntity into a WeChat SendMessageToWX request (chat or timeline scene) or a WeWork
 * media message. Image and thumbnail loads go through PictureUtils.returnBitmap callbacks, so most
 * sends happen after share() has returned. wxLogin() registers this object as WXEntryActivity's
 * login listener before sending the auth request. The resulting code or error is then passed
 * through loginCode/loginCodeError to whichever LoginCodeCallback was set last.
 */
package com.dalsator.reborn.wxb.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.dalsator.reborn.wxb.R;
import com.dalsator.reborn.wxb.base.BaseActivity;
import com.dalsator.reborn.wxb.base.WxbApplication;
import com.dalsator.reborn.wxb.entity.params.ShareDataToWxEntity;
import com.dalsator.reborn.wxb.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.WWMediaImage;
import com.tencent.wework.api.model.WWMediaLink;

import java.util.Objects;

/**
 * Acts as the WXEntryActivity login listener, relaying results to the single LoginCodeCallback it
 * holds.
 */
public class WxapiUtils implements WXEntryActivity.WxLoginListener {
    /**
     * Set from WxbApplication.getAppContext() in the constructor and used for the fallback
     * thumbnail, the WeWork package name and the install toast. Inside share() a BaseActivity
     * parameter with the same name shadows this field.
     */
    private Context context;
    /**
     * Only one callback is held: setLoginCodeCallback replaces the previous one, and results that
     * arrive while it is null are dropped.
     */
    private LoginCodeCallback loginCodeCallback;
    private IWXAPI iwxapi;
    private IWWAPI iwwapi;
    /**
     * The same id both creates and registers the IWXAPI, and getAPP_ID exposes it to other code.
     */
    private String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * The schema is registered with IWWAPI in the constructor, and the corp id and agent id are
     * stamped on every WeWork message that share() sends.
     */
    private static final String APPID = "YOUR_WEWORK_CORP_ID";
    //应用的AgentId
    private static final String AGENTID = "YOUR_WEWORK_AGENT_ID";
    private static final String SCHEMA = "YOUR_WEWORK_SCHEMA";

    /**
     * Created on the first getInstance call; nothing in this class clears it.
     */
    private static WxapiUtils instance;

    /**
     * Private, so getInstance is the only entry point, and both SDK registrations run once before
     * any share or login.
     */
    private WxapiUtils() {
        context = WxbApplication.getAppContext();
        iwxapi = WXAPIFactory.createWXAPI(context, APP_ID, true);
        iwxapi.registerApp(APP_ID);

        iwwapi = WWAPIFactory.createWWAPI(context);
        iwwapi.registerApp(SCHEMA);
    }


    public static WxapiUtils getInstance() {
        if (instance == null) instance = new WxapiUtils();
        return instance;
    }

    public String getAPP_ID() {
        return APP_ID;
    }

    public IWXAPI getIwxapi() {
        return iwxapi;
    }

    /**
     * Reached through the listener that wxLogin registers on WXEntryActivity; forwards the auth
     * code unchanged.
     */
    @Override
    public void loginCode(String code) {
        if (loginCodeCallback != null) loginCodeCallback.sendLoginCode(code);
    }


    @Override
    public void loginCodeError(String code) {
        if (loginCodeCallback != null) loginCodeCallback.sendLoginError(code);

    }

    /**
     * Implemented by whoever starts wxLogin, to receive either the auth code or the value reported
     * on failure.
     */
    public interface LoginCodeCallback {
        void sendLoginCode(String code);

        void sendLoginError(String code);
    }

    public void setLoginCodeCallback(LoginCodeCallback loginCodeCallback) {
        this.loginCodeCallback = loginCodeCallback;
    }

    //微信分享
    public void share(final int shareType, final ShareDataToWxEntity shareDataToWxEntity, final BaseActivity context) throws NullPointerException {
        // shareType WXSceneSession or WXSceneTimeline goes to WeChat, 10 goes to WeWork, and any
        // other value sends nothing. Entity type 2 is an image share and every other type is a
        // link share. The title is read before any branch, so a null entity or null content throws
        // here straight away.
        MLog.d("shareDataToWxEntity---" + shareDataToWxEntity.getContent().getTitle());
        switch (shareType) {
            case SendMessageToWX.Req.WXSceneSession:
            case SendMessageToWX.Req.WXSceneTimeline: {
                // The request is built inside the PictureUtils callback, so share() returns before
                // anything is sent.
                if (shareDataToWxEntity.getType() == 2) {
                    MLog.d("shareDataToWxEntity---分享图片");
                    PictureUtils.returnBitmap(shareDataToWxEntity.getContent().getImageUrl(), context, new BitmapCallback() {
                        @Override
                        public void callback(Bitmap result, String localPath) {
                            // When a bitmap arrives its pixels are embedded. Otherwise the
                            // callback's localPath must be non-null, or requireNonNull throws
                            // inside the callback.
                            if (result != null) {
                                MLog.d("shareDataToWxEntity---图片不空");
                                MLog.d("shareDataToWxEntity---bitmap不空");
                                WXImageObject imageObject = new WXImageObject(result);
                                WXMediaMessage msg = new WXMediaMessage();
                                msg.mediaObject = imageObject;
                                result.recycle();

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                // The current time in milliseconds serves as the transaction id,
                                // so two requests made in the same millisecond would share one.
                                req.transaction = String.valueOf(System.currentTimeMillis());
                                req.message = msg;
                                // Only session and timeline can reach this point, so the ternary
                                // just carries shareType through; for example, WXSceneTimeline in
                                // gives WXSceneTimeline out.
                                req.scene = shareType == SendMessageToWX.Req.WXSceneSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                                iwxapi.sendReq(req);
                            } else {
                                Objects.requireNonNull(localPath);
                                MLog.d("shareDataToWxEntity---localPath不空");
                                WXImageObject imageObject = new WXImageObject();
                                imageObject.setImagePath(localPath);
                                WXMediaMessage msg = new WXMediaMessage();
                                msg.mediaObject = imageObject;

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = String.valueOf(System.currentTimeMillis());
                                req.message = msg;
                                req.scene = shareType == SendMessageToWX.Req.WXSceneSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                                iwxapi.sendReq(req);
                            }
                        }
                    });

                } else {
                    // Link share: the URL and title come from the entity, and the description
                    // depends on the scene.
                    MLog.d("shareDataToWxEntity---分享链接");
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = shareDataToWxEntity.getContent().getUrl();
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = shareDataToWxEntity.getContent().getTitle();
                    // Chat shares carry the entity's description only when it is non-null.
                    // Timeline shares reuse the title as the description.
                    if (shareType == SendMessageToWX.Req.WXSceneSession) {
                        MLog.d("shareDataToWxEntity---聊天");
                        if (shareDataToWxEntity.getContent().getDescription() != null) {
                            MLog.d("shareDataToWxEntity---链接描述" + shareDataToWxEntity.getContent().getDescription());
                            msg.description = shareDataToWxEntity.getContent().getDescription();
                        }
                    } else if (shareType == SendMessageToWX.Req.WXSceneTimeline) {
                        MLog.d("shareDataToWxEntity---朋友圈");
                        msg.description = shareDataToWxEntity.getContent().getTitle();
                    }

                    // A non-empty image URL is fetched for the thumbnail, and the send waits for
                    // that fetch. A null or empty URL uses the bundled wxb_icon and sends right
                    // away. The callback captures msg, so msg must stay effectively final.
                    if (shareDataToWxEntity.getContent().getImageUrl() != null && !shareDataToWxEntity.getContent().getImageUrl().isEmpty()) {
                        MLog.d("shareDataToWxEntity---链接中有图片");
                        MLog.d("shareDataToWxEntity--- 图片链接 is " + shareDataToWxEntity.getContent().getImageUrl());
                        PictureUtils.returnBitmap(shareDataToWxEntity.getContent().getImageUrl(), context, new BitmapCallback() {
                            @Override
                            public void callback(Bitmap result, String localPath) {
                                if (result != null) {
                                    msg.setThumbImage(PictureUtils.createBitmapThumbnail(result));

                                } else {
                                    // WxapiUtils.this.context is needed because the share()
                                    // parameter named context shadows the field inside this
                                    // anonymous callback.
                                    Bitmap bmp = BitmapFactory.decodeResource(WxapiUtils.this.context.getResources(), R.mipmap.wxb_icon);
                                    msg.setThumbImage(bmp);
                                }
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.transaction = String.valueOf(System.currentTimeMillis());
                                req.message = msg;
                                req.scene = (shareType == SendMessageToWX.Req.WXSceneSession) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                                iwxapi.sendReq(req);
                            }
                        });

                    } else {
                        MLog.d("shareDataToWxEntity---链接中没图片");
                        // Outside the callback, this.context already refers to the field rather
                        // than the activity parameter.
                        Bitmap bmp = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.wxb_icon);
                        msg.setThumbImage(bmp);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        req.scene = shareType == SendMessageToWX.Req.WXSceneSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                        // The boolean result of sendReq is only logged and is never returned to
                        // the caller.
                        boolean sent = iwxapi.sendReq(req);
                        MLog.d("shareDataToWxEntity---" + sent);
                    }

                }
                break;
            }
            // shareType 10 routes the share to the WeWork API instead of WeChat.
            case 10: {
                if (shareDataToWxEntity.getType() == 2) {
                    MLog.d("shareDataToWxEntity---企业微信分享图片");
                    PictureUtils.returnBitmap(shareDataToWxEntity.getContent().getImageUrl(), context, new BitmapCallback() {
                        @Override
                        public void callback(Bitmap result, String localPath) {
                            // Makes the same bitmap-or-path choice as the WeChat image share, but
                            // sends through iwwapi with the corp id, agent id and a fixed app
                            // name.
                            if (result != null) {
                                MLog.d("shareDataToWxEntity---图片不空");
                                WWMediaImage image = new WWMediaImage(result);
                                image.appId = APPID;
                                image.agentId = AGENTID;
                                image.appName = "weixiaobao";
                                result.recycle();
                                iwwapi.sendMessage(image);
                            } else {
                                WWMediaImage image = new WWMediaImage();
                                image.filePath = Objects.requireNonNull(localPath);
                                image.appId = APPID;
                                image.agentId = AGENTID;
                                image.appName = "weixiaobao";
                                iwwapi.sendMessage(image);
                            }
                        }
                    });
                } else {
                    MLog.d("shareDataToWxEntity---企业微信分享链接");
                    WWMediaLink link = new WWMediaLink();

                    // A null image URL becomes an empty thumbUrl. Unlike the WeChat link path, no
                    // icon is substituted and nothing is downloaded.
                    if (shareDataToWxEntity.getContent().getImageUrl() != null) {
                        link.thumbUrl = shareDataToWxEntity.getContent().getImageUrl();
                    } else {
                        link.thumbUrl = "";
                    }

                    link.webpageUrl = shareDataToWxEntity.getContent().getUrl();
                    link.title = shareDataToWxEntity.getContent().getTitle();
                    // The description falls back to the title when the entity has none.
                    link.description = shareDataToWxEntity.getContent().getDescription() != null ? shareDataToWxEntity.getContent().getDescription() : shareDataToWxEntity.getContent().getTitle();
                    // this.context is the field here, so the package name sent is the
                    // application's own.
                    link.appPkg = this.context.getPackageName();
                    link.appName = "weixiaobao";
                    link.appId = APPID;
                    link.agentId = AGENTID;
                    iwwapi.sendMessage(link);
                }

            }
        }
    }


    //微信登录方法
    public void wxLogin() {
        // Without WeChat installed, only a toast is shown; the listener is not registered and no
        // callback ever fires.
        if (CheckWXInstall.isWXInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            // The listener is set before the request is sent so the reply that WXEntryActivity
            // receives can reach loginCode or loginCodeError.
            WXEntryActivity.setWxLoginListener(this);
            req.scope = "snsapi_userinfo";
            // A fixed state string goes out with the request, and OAuth returns it unchanged in
            // the response.
            req.state = "weixiaobao";
            iwxapi.sendReq(req);
        } else {
            Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
        }
    }

}
