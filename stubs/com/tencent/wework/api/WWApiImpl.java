// Stand-in for the WeWork (WeChat Work) open SDK: sends messages to the WeWork app by Intent.
package com.tencent.wework.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.tencent.wework.api.model.BaseMessage;

class WWApiImpl implements IWWAPI {
    static final String WEWORK_PACKAGE = "com.tencent.wework";
    static final String ACTION_SEND = "com.tencent.wework.api.action.SEND";

    private final Context context;
    private String schema;

    WWApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String schema) {
        this.schema = schema;
        return true;
    }

    @Override
    public boolean sendMessage(BaseMessage message) {
        if (message == null) return false;
        try {
            context.getPackageManager().getPackageInfo(WEWORK_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        Bundle bundle = new Bundle();
        message.toBundle(bundle);
        Intent intent = new Intent(ACTION_SEND);
        intent.setPackage(WEWORK_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(bundle);
        intent.putExtra("type", message.getClass().getSimpleName());
        intent.putExtra("schema", schema);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("WWApi", "WeWork cannot take the message", e);
            return false;
        }
        return true;
    }
}
