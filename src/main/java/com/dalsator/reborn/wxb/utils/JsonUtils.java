/*
 * Wraps one shared Gson instance. parse maps params through their toString, which is their JSON
 * text whether they came as a String or a JSONObject, and the bean writers go the other way.
 */
package com.dalsator.reborn.wxb.utils;

import com.dalsator.reborn.wxb.entity.PushClientData;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps the bridge's params (a JSON string or a JSONObject) to beans and beans to JSON, with Gson.
 */
public class JsonUtils {
    private static final Gson gson = new Gson();

    public static <T> T parse(Object params, Class<T> cls) {
        if (params == null) {
            return null;
        }
        // Gson returns null for the text "null" or an empty string.
        return gson.fromJson(params.toString(), cls);
    }

    public static String javabeanToJson(Object bean) {
        return gson.toJson(bean);
    }

    public static JSONObject pushClientToJsonObject(PushClientData data) {
        try {
            return new JSONObject(gson.toJson(data));
        } catch (JSONException e) {
            // Rethrown unchecked, so callers need not handle JSONException.
            throw new IllegalStateException(e);
        }
    }
}
