/*
 * Receives push SDK callbacks and sends each one on twice. One copy goes as a broadcast limited to
 * this app's package, for the open web screens, and the other as a Message posted to the
 * application's handler.
 */
package com.dalsator.reborn.wxb.service;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.dalsator.reborn.wxb.base.WxbApplication;
import com.dalsator.reborn.wxb.utils.Spf;
import com.igexin.sdk.PushMessageService;

import java.nio.charset.StandardCharsets;

/**
 * Gets the push client id and the push messages from the push SDK and hands them to the app: the
 * open web screens through broadcasts, the application through its MessageHandler.
 */
public class WxbPushService extends PushMessageService {

    @Override
    protected void onReceiveClientId(Context context, String clientId) {
        // Stored under "cid" first, so the id is still available to code that runs after this
        // broadcast has passed.
        Spf.put("cid", clientId);
        context.sendBroadcast(new Intent("clientidboradcast").setPackage(context.getPackageName()).putExtra("ClientId", clientId));
        WxbApplication.postMessage(Message.obtain(null, WxbApplication.MessageHandler.MSG_CLIENT_ID, clientId));
    }

    @Override
    protected void onReceiveMessageData(Context context, byte[] payload) {
        // The payload is read as UTF-8; bytes in another encoding arrive garbled.
        String data = new String(payload, StandardCharsets.UTF_8);
        context.sendBroadcast(new Intent("messageboradcast").setPackage(context.getPackageName()).putExtra("MessageData", data));
        WxbApplication.postMessage(Message.obtain(null, WxbApplication.MessageHandler.MSG_RECEIVED, data));
    }
}
