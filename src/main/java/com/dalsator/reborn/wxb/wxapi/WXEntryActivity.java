/*
 * Receives the results WeChat sends back to the app and passes login outcomes to a single static
 * listener. Each new intent is handed to the shared API object, which calls onReq or onResp on
 * this screen. The screen then finishes at once, since it shows nothing.
 */
package com.dalsator.reborn.wxb.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalsator.reborn.wxb.utils.MLog;
import com.dalsator.reborn.wxb.utils.WxapiUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * WeChat opens this screen with the result of a request. A login's code, or its error, goes to the
 * listener; then the screen closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public interface WxLoginListener {
        void loginCode(String code);

        void loginCodeError(String error);
    }

    /**
     * Static, so a caller can register it before WeChat opens this screen. Each call replaces the
     * previous listener, and it stays set after the screen closes.
     */
    private static WxLoginListener wxLoginListener;

    public static void setWxLoginListener(WxLoginListener listener) {
        wxLoginListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is handled before finish, so the listener is told before this screen goes
        // away.
        WxapiUtils.getInstance().getIwxapi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent just handled.
        setIntent(intent);
        WxapiUtils.getInstance().getIwxapi().handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        MLog.d("WXEntryActivity---errCode " + resp.errCode);
        // Responses other than login results are only logged. With no listener registered, a login
        // result is dropped.
        if (resp instanceof SendAuth.Resp && wxLoginListener != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                wxLoginListener.loginCode(((SendAuth.Resp) resp).code);
            } else {
                // When WeChat gives no error text, the message falls back to a fixed prefix plus
                // the numeric code, e.g. code -2 gives the prefix followed by "-2".
                wxLoginListener.loginCodeError(resp.errStr != null ? resp.errStr : "微信登录失败:" + resp.errCode);
            }
        }
    }
}
