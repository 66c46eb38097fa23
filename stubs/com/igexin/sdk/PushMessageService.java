// Stand-in for the Getui push SDK: base service that turns start intents into client-id and message callbacks.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public abstract class PushMessageService extends Service {
    public static final String ACTION = "com.igexin.sdk.action.PUSH_MESSAGE";
    public static final String EXTRA_CLIENT_ID = "clientId";
    public static final String EXTRA_PAYLOAD = "payload";

    protected abstract void onReceiveClientId(Context context, String clientId);

    protected abstract void onReceiveMessageData(Context context, byte[] payload);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.hasExtra(EXTRA_CLIENT_ID)) {
                onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
            } else if (intent.hasExtra(EXTRA_PAYLOAD)) {
                if (PushManager.isPushOn(this)) {
                    onReceiveMessageData(this, intent.getByteArrayExtra(EXTRA_PAYLOAD));
                } else {
                    Log.d("PushMessageService", "push is off, message dropped");
                }
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
