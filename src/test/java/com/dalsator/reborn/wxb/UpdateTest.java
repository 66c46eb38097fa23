package com.dalsator.reborn.wxb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dalsator.reborn.wxb.activity.InstallApkDialogActivity;
import com.dalsator.reborn.wxb.activity.MainActivity;
import com.dalsator.reborn.wxb.entity.VersionInfo;
import com.dalsator.reborn.wxb.service.DownloadApkService;
import com.dalsator.reborn.wxb.utils.DownVersionJson;
import com.dalsator.reborn.wxb.utils.JsonUtils;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * Arbitrary bytes, compared byte for byte after a download or a provider read, so only their
     * identity matters.
     */
    private static final byte[] APK = "PK\3\4 an update".getBytes(StandardCharsets.UTF_8);
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Resets the static state left by earlier tests in this process before anything reads it.
        TestPage.newProcess();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Plays the version server: static.portal.example (mapped to 127.0.0.1 by the test hosts file)
     * on port 443, with a certificate made here that the app's connections trust.
     */
    private static HttpsServer versionServer(String json) throws Exception {
        // Makes a fresh key pair in a new temp directory on every call. keytool comes from the
        // running JDK, and a nonzero exit fails the test.
        File keys = new File(Files.createTempDirectory("tls").toFile(), "keys.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-alias", "v",
                "-keyalg", "RSA", "-dname", "CN=static.portal.example", "-ext", "SAN=dns:static.portal.example").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keys)) {
            store.load(in, "secret".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, "secret".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store serves as both key store and trust store, so the client trusts exactly
        // this self-signed certificate.
        tmf.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        // This default is JVM-wide, so every later HttpsURLConnection in the process uses this
        // context, not only this test's.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());

        // Uses a fixed port, so only one version server can run at a time.
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        server.createContext("/frontEnd/files/common/version", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    private Intent startedService(Class<?> cls) {
        // Drains started services in order and returns the first whose class matches. Services
        // before the match are consumed and gone. A class that never matches, such as Object,
        // empties the queue and returns null.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        return null;
    }

    private Intent prompt(String versionJson, File apk) {
        // Sets the extras the dialog reads: the File under "installFile" and the parsed
        // VersionInfo under "apkUpdate".
        return new Intent(app, InstallApkDialogActivity.class).putExtra("installFile", apk)
                .putExtra("apkUpdate", JsonUtils.parse(versionJson, VersionInfo.class));
    }

    @Test
    public void aNewerVersionIsDownloadedAndOffered() throws Exception {
        HttpServer apkServer = TestPage.serve("/app.apk", APK);
        HttpsServer versionServer = versionServer("{\"version\":24,\"url\":\"" + TestPage.url(apkServer, "/app.apk")
                + "\",\"forceUpdate\":0,\"updateTitle\":\"New 2.0\",\"apkUpdate\":\"Faster pages\"}");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            AtomicReference<Intent> download = new AtomicReference<>();
            // Once an Intent is found, the first test short-circuits, so later polls drain
            // nothing. While nothing is found, compareAndSet(null, null) still returns true but
            // get() stays null, so waiting continues.
            TestPage.await(() -> download.get() != null || download.compareAndSet(null, startedService(DownloadApkService.class)) && download.get() != null);

            // startCommand hands the Intent to the IntentService worker thread, so the install
            // prompt appears asynchronously and needs the wait that follows.
            Robolectric.buildService(DownloadApkService.class, download.get()).create().startCommand(0, 1);
            AtomicReference<Intent> prompt = new AtomicReference<>();
            TestPage.await(() -> prompt.get() != null || prompt.compareAndSet(null, shadowOf(app).getNextStartedActivity()) && prompt.get() != null);

            assertEquals(InstallApkDialogActivity.class.getName(), prompt.get().getComponent().getClassName());
            assertArrayEquals(APK, Files.readAllBytes(((File) prompt.get().getSerializableExtra("installFile")).toPath()));
            InstallApkDialogActivity dialog = Robolectric.buildActivity(InstallApkDialogActivity.class, prompt.get()).setup().get();
            assertEquals("New 2.0", ((TextView) dialog.findViewById(R.id.tv_install_title)).getText().toString());
            assertEquals("Faster pages", ((TextView) dialog.findViewById(R.id.tv_install_content)).getText().toString());
            // forceUpdate 0 keeps cancel visible; the forced-update test checks the INVISIBLE
            // case.
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_install_cancel).getVisibility());
        } finally {
            // Stopping both servers with no delay frees port 443 for later tests, even when an
            // assertion failed.
            versionServer.stop(0);
            apkServer.stop(0);
        }
    }

    @Test
    public void aForcedUpdateHidesCancelAndConfirmStartsTheInstaller() throws Exception {
        // The file sits in the app's external files dir, which the FileProvider must map for the
        // content URI checked below.
        File apk = new File(app.getExternalFilesDir(null), "update.apk");
        Files.write(apk.toPath(), APK);
        InstallApkDialogActivity dialog = Robolectric.buildActivity(InstallApkDialogActivity.class,
                prompt("{\"version\":24,\"forceUpdate\":1}", apk)).setup().get();
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.tv_install_cancel).getVisibility());

        dialog.findViewById(R.id.tv_install_confirm).performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.dalsator.reborn.wxb.fileprovider", install.getData().getAuthority());
        // Reading through the content resolver proves the URI resolves back to the file that was
        // written.
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(APK, in.readAllBytes());
        }
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void versionTwentyThreeOrAFailedDownloadStartsNothing() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Empties the services started during setup, so the null check below sees only what
        // downSuccess starts.
        startedService(Object.class);
        // Version 23 starts no download, while version 24 in the first test does.
        main.downSuccess(JsonUtils.parse("{\"version\":23,\"url\":\"http://127.0.0.1:9/a.apk\"}", VersionInfo.class));
        assertNull(startedService(DownloadApkService.class));

        Intent unreachable = new Intent(app, DownloadApkService.class).putExtra("apk_download_url", "http://127.0.0.1:9/a.apk");
        DownloadApkService service = Robolectric.buildService(DownloadApkService.class, unreachable).create().startCommand(0, 1).get();
        // Wait until the service's worker thread has handled the Intent.
        Field worker = IntentService.class.getDeclaredField("mServiceLooper");
        worker.setAccessible(true);
        shadowOf((Looper) worker.get(service)).idle();
        TestPage.idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anUnreachableVersionUrlReachesDownError() {
        AtomicReference<Exception> error = new AtomicReference<>();
        DownVersionJson down = new DownVersionJson();
        down.setDownsuccessInterface(new DownVersionJson.DownsuccessInterface() {
            @Override
            public void downSuccess(VersionInfo versionInfo) {
                throw new AssertionError("no version server runs");
            }

            @Override
            public void downError(Exception e) {
                error.set(e);
            }
        });
        // The assertion follows the call directly, so downError must be reached before
        // downVersionJson returns. No server listens on 443 here, because the other tests stop
        // theirs.
        down.downVersionJson();
        assertTrue(error.get() != null);
    }
}
