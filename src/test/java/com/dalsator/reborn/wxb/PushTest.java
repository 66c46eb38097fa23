/*
 * Robolectric tests of the push path from the push SDK's hand-over to the page. The app's
 * WxbPushService is run by hand with the intents the SDK would send: a client id or a message
 * payload. The tests then check the page event and the bridge commands that read the stored
 * values. The push on/off state set through changePushState gates whether delivered messages reach
 * the page. Permission answers decide when the push service is started.
 */
package com.dalsator.reborn.wxb;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.dalsator.reborn.wxb.TestPage.js;
import static com.dalsator.reborn.wxb.TestPage.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalsator.reborn.wxb.activity.MainActivity;
import com.dalsator.reborn.wxb.base.WxbApplication;
import com.dalsator.reborn.wxb.service.WxbPushService;
import com.dalsator.reborn.wxb.utils.WxbConstant;
import com.igexin.sdk.PushMessageService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestPage.newProcess();
        app = RuntimeEnvironment.getApplication();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // Plays the push SDK's service host: runs the app's push service with what the SDK hands over.
    private void runPushService(Intent intent) {
        // Creates the service and delivers one start command (flags 0, start id 1). The idle then
        // runs any work it posted to the main looper.
        Robolectric.buildService(WxbPushService.class, intent).create().startCommand(0, 1);
        TestPage.idle();
    }

    private void deliver(String payload) {
        // The payload is handed over as UTF-8 bytes under the SDK's payload extra.
        runPushService(new Intent(app, WxbPushService.class).putExtra(PushMessageService.EXTRA_PAYLOAD, payload.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void theClientIdReachesTheApplicationAndThePage() throws Exception {
        // The application starts the push SDK, which hands the client id to the app's push service.
        Intent handOver = shadowOf(app).getNextStartedService();
        assertEquals(WxbPushService.class.getName(), handOver.getComponent().getClassName());
        // Whatever client id the hand-over carries is the value later expected from the
        // application and the page.
        String clientId = handOver.getStringExtra(PushMessageService.EXTRA_CLIENT_ID);
        runPushService(handOver);

        // The event carries null data; the page then has to ask for the id.
        assertEquals("wxbbridge.onEvent(\"deviceTokenReady\",null)", js(main));
        // The id is kept in a static field on the application.
        assertEquals(clientId, WxbApplication.clientId);
        send(main, "getPushClientId", null, "c1");
        // With notifications enabled the state is "ok". getDeviceToken answers with the same id
        // under another key.
        assertEquals("wxbbridge.onResponse(\"c1\",true,{\"clientId\":\"" + clientId + "\",\"state\":\"ok\"})", js(main));
        send(main, "getDeviceToken", null, "c2");
        assertEquals("wxbbridge.onResponse(\"c2\",true,{\"deviceToken\":\"" + clientId + "\"})", js(main));
    }

    @Test
    public void aDeliveredMessageReachesThePage() throws Exception {
        deliver("{\"k\":\"v\"}");
        // The event only signals readiness; the payload itself is fetched with getPushPayload and
        // arrives as a JSON object.
        assertEquals("wxbbridge.onEvent(\"pushPayloadReady\",null)", js(main));
        send(main, "getPushPayload", null, "c3");
        assertEquals("wxbbridge.onResponse(\"c3\",true,{\"k\":\"v\"})", js(main));
    }

    @Test
    public void pushTurnedOffDeliversNothingUntilTurnedOn() throws Exception {
        // The params key is spelled "oprate", and the answer echoes the new state.
        send(main, "changePushState", "{\"oprate\":false}", "c4");
        assertEquals("wxbbridge.onResponse(\"c4\",true,false)", js(main));
        deliver("{\"k\":\"off\"}");
        // The last script is still c4's answer, so the delivery sent nothing to the page while
        // push was off.
        assertEquals("wxbbridge.onResponse(\"c4\",true,false)", js(main));
        send(main, "getPushState", null, "c5");
        assertEquals("wxbbridge.onResponse(\"c5\",true,false)", js(main));

        send(main, "changePushState", "{\"oprate\":true}", "c6");
        // After turning push back on, the next delivery reaches the page again.
        deliver("{\"k\":\"on\"}");
        assertEquals("wxbbridge.onEvent(\"pushPayloadReady\",null)", js(main));
    }

    @Test
    public void requestPermissionsAsksForStorageThenStartsThePush() throws Exception {
        shadowOf(app).clearStartedServices(); // the application's start already started the push
        send(main, "requestPermissions", null, "c8");
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The request uses the push permission code and includes storage write. No service starts
        // until it is answered.
        assertEquals(WxbConstant.MY_PERMISSIONS_REQUEST_GETUI, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(WRITE_EXTERNAL_STORAGE));
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // Both results granted, matching the two requested permissions.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        runPushService(shadowOf(app).getNextStartedService());
        assertEquals("wxbbridge.onEvent(\"deviceTokenReady\",null)", js(main));
        // Granted already: the push starts at once.
        send(main, "requestPermissions", null, "c9");
        assertEquals(WxbPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void withNotificationsOffTheClientIdIsDenied() throws Exception {
        // With notifications disabled the id is withheld: an empty clientId and state "denied",
        // though the answer itself succeeds.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        send(main, "getPushClientId", null, "c7");
        assertEquals("wxbbridge.onResponse(\"c7\",true,{\"clientId\":\"\",\"state\":\"denied\"})", js(main));
    }
}
