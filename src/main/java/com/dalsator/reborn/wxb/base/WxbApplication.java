/*
 * Application subclass that keeps itself as a static instance, starts the push SDK at launch and
 * routes push events through a static Handler into static fields. postMessage sends a Message to
 * MessageHandler. Depending on its what code, the handler appends text to receivedMessages, stores
 * the client id or the online status, or shows a toast. messageHandler is created only in
 * onCreate, so postMessage depends on the application having started.
 */
package com.dalsator.reborn.wxb.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.dalsator.reborn.wxb.utils.MLog;

public class WxbApplication extends Application {
    private static WxbApplication instance;
    private static final String sdkTag = "GetuiSdkDemo";
    public static String onlineStatus = "";
    public static String clientId = "";
    public static Context appContext;
    /**
     * Created without an explicit Looper, so it binds to the thread running Application.onCreate,
     * the main thread, and handles every message there.
     */
    public static class MessageHandler extends Handler {
        public static final int MSG_RECEIVED = 0;
        public static final int MSG_CLIENT_ID = 1;
        public static final int MSG_ONLINE_STATE = 2;
        public static final int MSG_TOAST = 3;
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECEIVED:
                    // Each message is appended with a trailing newline, and the full accumulated
                    // text is logged each time.
                    receivedMessages.append((String) msg.obj).append("\n");

                    MLog.d("----接收到消息 ---" + receivedMessages);
                    break;
                case MSG_CLIENT_ID:
                    clientId = (String) msg.obj;
                    MLog.d("----cid通知 ---" + clientId);
                    break;
                case  MSG_ONLINE_STATE:
                    onlineStatus = (String) msg.obj;
                    MLog.d("----cid在线通知状态 ---" + onlineStatus);
                    break;
                case MSG_TOAST:
                    String str = (String) msg.obj;
                    Toast.makeText(appContext, str, Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    }

    public static WxbApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        // Goes through instance, so it needs onCreate to have run first.
        return WxbApplication.getInstance().getApplicationContext();
    }
    public static StringBuilder receivedMessages = new StringBuilder();
    private static MessageHandler messageHandler;
    private void initPushSdk() {
        // 初始化sdk
        MLog.d("getui-----initializing sdk...");
        PushManager.getInstance().initialize(this);

    }


    public static void postMessage(Message msg) {
        messageHandler.sendMessage(msg);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        messageHandler = new MessageHandler();
        initPushSdk();
    }

}
