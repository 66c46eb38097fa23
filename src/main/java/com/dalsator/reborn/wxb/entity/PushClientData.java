/*
 * Pairs a push client id with a state string derived from an integer initialisation result.
 */
package com.dalsator.reborn.wxb.entity;

public class PushClientData {
    public static final String STATE_OK = "ok";
    public static final String STATE_DENIED = "denied";
    public static final String STATE_FAILED = "failed";
    private String clientId;
    private String state;

    public PushClientData(int init_result, String cid) {
        // 0 maps to "ok", 1 maps to "denied", and any other code, such as -1 or 2, maps to
        // "failed".
        switch (init_result) {
            case 0:
                state = PushClientData.STATE_OK;
                break;
            case 1:
                state = PushClientData.STATE_DENIED;
                break;
            default:
                state = PushClientData.STATE_FAILED;
                break;
        }
        clientId = cid;
    }


    public String getClientId() {
        return clientId;
    }

    /**
     * Only the client id can change after construction; the constructor fixes the state.
     */
    public void setClientId(String cid) {
        clientId = cid;
    }

    public String getState() {
        return state;
    }
}
