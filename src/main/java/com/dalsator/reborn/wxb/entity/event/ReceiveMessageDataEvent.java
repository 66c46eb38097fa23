/*
 * A mutable event bean holding one push message's text and an int type, both unset until their
 * setters run.
 */
package com.dalsator.reborn.wxb.entity.event;

/**
 * The push message last delivered to the app, as text.
 */
public class ReceiveMessageDataEvent {
    private String data;
    private int type;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
