/*
 * Shared helpers that let the Robolectric tests act as the web page and as remote servers. send
 * posts a JSON message through the bridge object the activity registered on its WebView, and js
 * reads back the last script the app evaluated. idle and await drive the main looper, while serve
 * and url stand up a local HTTP endpoint. newProcess must run before a test builds its activity,
 * because it resets statics that launches in one process share.
 */
package com.dalsator.reborn.wxb;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.dalsator.reborn.wxb.base.BaseWebActivity;
import com.dalsator.reborn.wxb.utils.JavaScriptUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Plays the page and the servers for the tests: sends bridge messages, reads what the app evaluates
 * back, runs the looper and serves files on 127.0.0.1.
 */
public final class TestPage {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private TestPage() {
    }

    /**
     * Robolectric runs many launches in one process: drop what the app keeps in statics from an
     * earlier launch, as a new process would.
     */
    public static void newProcess() throws Exception {
        // Nulling these singleton fields makes the next access build a fresh instance for this
        // test.
        setStatic("com.dalsator.reborn.wxb.utils.WxapiUtils", "instance", null);
        setStatic("com.dalsator.reborn.wxb.utils.MylocationManager", "mInstance", null);
        // Points this field at the current test's Application instead of the previous test's.
        setStatic("com.dalsator.reborn.wxb.utils.Spf", "context", RuntimeEnvironment.getApplication());
        // FileProvider caches each authority's folders, and Robolectric's folders change per test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // ButterKnife's debounce flag is static: a click ending an earlier test leaves it off.
        setStatic("butterknife.internal.DebouncingOnClickListener", "enabled", true);
    }

    /**
     * Sets a static field through reflection, so the receiver is null. A renamed class or field
     * fails with ClassNotFoundException or NoSuchFieldException.
     */
    private static void setStatic(String cls, String name, Object value) throws Exception {
        Field field = Class.forName(cls).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Builds {command, callbackId, params}. params must be JSON object text, or the JSONObject
     * constructor throws; null leaves the key out. The message goes straight to postMessage on the
     * object registered as "wxbbridgeandroid", and idle then runs the main-thread work it posted.
     */
    public static void send(BaseWebActivity activity, String command, String params, String callbackId) throws Exception {
        JSONObject message = new JSONObject().put("command", command).put("callbackId", callbackId);
        if (params != null) {
            message.put("params", new JSONObject(params));
        }
        JavaScriptUtils bridge = (JavaScriptUtils) shadowOf(activity.webView).getJavascriptInterface("wxbbridgeandroid");
        bridge.postMessage(message.toString());
        idle();
    }

    /** The last JavaScript the app evaluated in the activity's page. */
    public static String js(BaseWebActivity activity) {
        // Idles first so that evaluations posted by earlier calls land. Only the most recent
        // script is returned.
        idle();
        return shadowOf(activity.webView).getLastEvaluatedJavascript();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for work done on other threads. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Sets a ten-second wall-clock deadline. The condition is checked after every idle, so a
        // condition that already holds returns without sleeping; otherwise the loop polls about
        // every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** Serves the body at the path on 127.0.0.1; the caller stops the server. */
    public static HttpServer serve(String path, byte[] body) throws IOException {
        // Port 0 lets the system pick a free port, which url reads back. Every request under the
        // path prefix gets status 200 and the same body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }
}
