/*
 * Holds the push client id and builds the JSON answer that carries it.
 */
package com.dalsator.reborn.wxb.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The getDeviceToken answer: the push client id as {"deviceToken": id}.
 */
public class DeviceData {
    private String clientId;

    public DeviceData(String clientId) {
        this.clientId = clientId;
    }

    public JSONObject class2Json() {
        JSONObject json = new JSONObject();
        try {
            // A null clientId puts no key, so the answer is then an empty object.
            json.put("deviceToken", clientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
