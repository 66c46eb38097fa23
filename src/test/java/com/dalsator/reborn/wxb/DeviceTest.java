/*
 * Robolectric tests of the bridge commands and permission results that reach device features:
 * location, cache clearing, image saving, app settings and permission routing. Each test builds
 * MainActivity on a fresh TestPage process and enables the network location provider. It also
 * clears the services started at app launch, so later checks see only what the test caused.
 * Commands go through TestPage.send. Asynchronous work is waited for with TestPage.await, and HTTP
 * downloads are served by TestPage.serve.
 */
package com.dalsator.reborn.wxb;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.dalsator.reborn.wxb.TestPage.await;
import static com.dalsator.reborn.wxb.TestPage.js;
import static com.dalsator.reborn.wxb.TestPage.send;
import static com.dalsator.reborn.wxb.TestPage.serve;
import static com.dalsator.reborn.wxb.TestPage.url;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;

import com.dalsator.reborn.wxb.activity.MainActivity;
import com.dalsator.reborn.wxb.service.WxbPushService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private static final String NET = LocationManager.NETWORK_PROVIDER;
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private ShadowLocationManager gps;

    @Before
    public void setUp() throws Exception {
        TestPage.newProcess();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        gps = shadowOf(main.getSystemService(LocationManager.class));
        // Enabled first, so location requests in the tests have a provider to use.
        gps.setProviderEnabled(NET, true);
        shadowOf(app).clearStartedServices(); // the app's start already started the push service
    }

    /**
     * Builds a network-provider fix at the given longitude and latitude.
     */
    private static Location fix(double lon, double lat) {
        Location l = new Location(NET);
        l.setLongitude(lon);
        l.setLatitude(lat);
        return l;
    }

    /** The host's answer to a request; routing reads only the code and results. */
    private void answer(int code, int... results) {
        // The permission names array holds nulls, but it has one slot per result so the lengths
        // match.
        main.onRequestPermissionsResult(code, new String[results.length], results);
    }

    /**
     * Opens an upload through UploadTest.choose, answers the permission request with the given
     * code and results, and returns true when got[0] is null afterwards.
     */
    private boolean cancelsUpload(int code, int... results) {
        Uri[][] got = UploadTest.choose(main);
        answer(code, results);
        return got[0] == null;
    }

    @Test
    public void requestLocationAnswersTheLastKnownFix() throws Exception {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        gps.setLastKnownLocation(NET, fix(120.1, 30.2));
        send(main, "requestLocation", null, "c1");
        // The last known fix answers at once, with both coordinates sent as strings.
        assertEquals("wxbbridge.onResponse(\"c1\",true,{\"longitude\":\"120.1\",\"latitude\":\"30.2\"})", js(main));
    }

    @Test
    public void withoutALastFixTheNextFixAnswersAndTheListenerIsRemovedAfterTenSeconds() throws Exception {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        send(main, "requestLocation", null, "c2");
        // With no last fix there is no answer yet; the request waits for the next update.
        assertNull(js(main));
        send(main, "getPushState", null, "c9"); // a later command does not take the fix
        gps.simulateLocation(fix(116.4, 39.9));
        // The fix answers the requesting callback id c2, not the later c9.
        assertEquals("wxbbridge.onResponse(\"c2\",true,{\"longitude\":\"116.4\",\"latitude\":\"39.9\"})", js(main));
        // After answering, the update listener is still registered; only the 10-second timeout
        // removes it.
        assertEquals(1, gps.getLocationUpdateListeners().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void requestLocationWithoutPermissionAsksForIt() throws Exception {
        send(main, "requestLocation", null, "c3");
        // Without location permission the user gets a toast and the page gets no answer.
        assertEquals("请允许本应用的定位权限", getTextOfLatestToast());
        assertNull(js(main));
    }

    @Test
    public void purgeCacheEmptiesTheCacheToastsItsSizeAndRestartsTheLauncher() throws Exception {
        File dir = new File(app.getCacheDir(), "web");
        dir.mkdirs();
        // The file is 12 × 1024 = 12288 bytes, reported as 12288 / 1024 = "12.0KB", with one
        // decimal.
        Files.write(new File(dir, "a").toPath(), new byte[12 * 1024]);
        send(main, "purgeCache", null, "c4");
        assertEquals("已清除12.0KB缓存", getTextOfLatestToast());
        // The whole cache directory is emptied, not just the web subfolder.
        assertEquals(0, app.getCacheDir().list().length);
        // After clearing, the launcher screen is started again and the main screen finishes.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(main.isFinishing());
    }

    @Test
    public void saveImageWritesADataUrlImageToAFile() throws Exception {
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3×2 PNG, so the saved file can be told apart by its size after decoding.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP keeps the Base64 on one line, as a data URL needs.
        String data = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        send(main, "saveImage", "{\"url\":\"" + data + "\"}", "c5");
        // Saving is asynchronous, so the test waits for the toast that reports the path.
        await(() -> getTextOfLatestToast() != null);
        String toast = getTextOfLatestToast();
        // Removing the toast's fixed prefix leaves the saved file's path.
        Bitmap saved = BitmapFactory.decodeFile(toast.replace("图片保存到本地路径", ""));
        assertNotNull(toast, saved);
        assertTrue(toast.startsWith("图片保存到本地路径") && saved.getWidth() == 3 && saved.getHeight() == 2);
    }

    @Test
    public void saveImageDownloadsAnHttpImageUnderDownload() throws Exception {
        byte[] body = {1, 2, 3, 4, 5};
        HttpServer server = serve("/", body);
        try {
            // The extension is the last path segment's; one without a dot gives none.
            for (String ext : new String[]{".png", ""}) {
                ShadowToast.reset();
                send(main, "saveImage", "{\"url\":\"" + url(server, "/x" + ext) + "\"}", "c6");
                await(() -> getTextOfLatestToast() != null);
                String path = getTextOfLatestToast().replace("图片已保存至：", "");
                // For "/x.png" the pattern is Download/ then digits then "\.png". For "/x" it is
                // Download/ then digits only, with no extension.
                assertTrue(path, path.matches(Environment.getExternalStorageDirectory() + "/Download/\\d+" + ext.replace(".", "\\.")));
                // The downloaded file holds exactly the served bytes.
                assertArrayEquals(body, Files.readAllBytes(new File(path).toPath()));
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void gotoAppSettingsOpensTheAppsNotificationSettings() throws Exception {
        send(main, "gotoAppSettings", null, "c7");
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        // The settings screen is aimed at this app's own package.
        assertEquals("com.dalsator.reborn.wxb", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void grantedPermissionCodesRouteToTheirAction() {
        // Code 1000 granted opens the camera capture screen.
        answer(1000, PERMISSION_GRANTED);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(app).getNextStartedActivity().getAction());
        // Code 1002 granted opens the image picker.
        answer(1002, PERMISSION_GRANTED);
        assertEquals(Intent.ACTION_PICK, shadowOf(app).getNextStartedActivity().getAction());
        // Code 1003 needs every result granted; it then starts the push service.
        answer(1003, PERMISSION_GRANTED, PERMISSION_GRANTED);
        assertEquals(WxbPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // 1005 (location) grants, with no action: the upload stays pending
        assertFalse(cancelsUpload(1005, PERMISSION_GRANTED));
    }

    @Test
    public void denialsPartialGrantsAndUnknownCodesDenyWhichCancelsTheUpload() {
        // One denied result in 1003 counts as denial: the upload is cancelled and no service
        // starts.
        assertTrue(cancelsUpload(1003, PERMISSION_GRANTED, PERMISSION_DENIED));
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(cancelsUpload(1000, PERMISSION_DENIED));
        // An empty results array counts as a denial.
        assertTrue(cancelsUpload(1002));
        // An unrouted code such as 1004 cancels the upload even when granted.
        assertTrue(cancelsUpload(1004, PERMISSION_GRANTED));
    }
}
