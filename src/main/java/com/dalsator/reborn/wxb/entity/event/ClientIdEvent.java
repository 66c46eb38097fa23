/*
 * A mutable event bean holding a push client id and an int type, both unset until their setters
 * run.
 */
package com.dalsator.reborn.wxb.entity.event;

/**
 * The push client id last handed to the app.
 */
public class ClientIdEvent {
    private String clientId;
    private int type;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
