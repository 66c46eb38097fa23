// Stand-in for the Getui push SDK: hands a client id to the app's push service and keeps the push on/off flag.
package com.igexin.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

public class PushManager {
    static final String PREFS = "igexin";
    static final String KEY_PUSH_ON = "push_on";

    private static PushManager instance;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (instance == null) instance = new PushManager();
        return instance;
    }

    public void initialize(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + ":" + androidId;
        String clientId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");

        Intent query = new Intent(PushMessageService.ACTION).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
        if (services == null) return;
        for (ResolveInfo info : services) {
            if (info.serviceInfo == null) continue;
            Intent start = new Intent(PushMessageService.ACTION);
            start.setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
            start.putExtra(PushMessageService.EXTRA_CLIENT_ID, clientId);
            context.startService(start);
        }
    }

    public void turnOnPush(Context context) {
        setPushOn(context, true);
    }

    public void turnOffPush(Context context) {
        setPushOn(context, false);
    }

    static boolean isPushOn(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_PUSH_ON, true);
    }

    private static void setPushOn(Context context, boolean on) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_PUSH_ON, on).apply();
    }
}
