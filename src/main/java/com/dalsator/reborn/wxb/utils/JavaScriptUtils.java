/*
 * Connects a WebView page with native code. Messages arrive on a WebView background thread and are
 * parsed there, then handed to the CommandHandler on the main thread. Replies and events are built
 * as JavaScript calls and also run on the main thread, because WebView must be called from it.
 */
package com.dalsator.reborn.wxb.utils;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The page's bridge, added as "wxbbridgeandroid". The page calls postMessage with
 * {"command": ..., "params": ..., "callbackId": ...}; answers go back as
 * wxbbridge.onResponse(callbackId, success, data) and events as wxbbridge.onEvent(name, data).
 * A message without callbackId asks for no answer.
 */
public class JavaScriptUtils {
    public interface CommandHandler {
        void handleCommand(String command, Object params, String callbackId);
    }

    private final WebView webView;
    private final CommandHandler handler;
    /**
     * Shared by both directions, so commands and replies run on the main thread in the order they
     * were posted.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public JavaScriptUtils(WebView webView, CommandHandler handler) {
        this.webView = webView;
        this.handler = handler;
    }

    @JavascriptInterface
    public void postMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            // A message that is not a JSON object, or that has no command, is only logged, and no
            // answer goes back.
            final String command = json.getString("command");
            // params keeps whatever JSON type the page sent (object, array, string, number or
            // boolean) and is null when it is missing or JSON null.
            final Object params = json.isNull("params") ? null : json.get("params");
            final String callbackId = json.isNull("callbackId") ? null : json.getString("callbackId");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handler.handleCommand(command, params, callbackId);
                }
            });
        } catch (JSONException e) {
            MLog.d("bridge message is no command: " + message);
        }
    }

    public void sendWebResponse(String callbackId, Object data) {
        answer(callbackId, true, data);
    }

    public void notifyFailure(String callbackId, String message) {
        answer(callbackId, false, message);
    }

    public void sendWebEvent(String name, Object data) {
        evaluate("wxbbridge.onEvent(" + JSONObject.quote(name) + "," + toJs(data) + ")");
    }

    private void answer(String callbackId, boolean success, Object data) {
        if (callbackId != null) {
            // JSONObject.quote turns the id into a valid JavaScript string literal, so abc becomes
            // "abc".
            evaluate("wxbbridge.onResponse(" + JSONObject.quote(callbackId) + "," + success + "," + toJs(data) + ")");
        }
    }

    /**
     * Turns a Java value into a JavaScript literal: null stays null, JSON values, booleans and
     * numbers are used as they are, and other beans go through Gson. A String is always quoted,
     * even one that already holds JSON, so the page receives it as text.
     */
    private static String toJs(Object data) {
        if (data == null) {
            return "null";
        }
        if (data instanceof String) {
            return JSONObject.quote((String) data);
        }
        if (data instanceof JSONObject || data instanceof JSONArray || data instanceof Boolean || data instanceof Number) {
            return data.toString();
        }
        return JsonUtils.javabeanToJson(data);
    }

    private void evaluate(final String script) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
