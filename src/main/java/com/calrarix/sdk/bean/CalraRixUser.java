package com.calrarix.sdk.bean;

import java.io.Serializable;

/**
 * The signed-in platform user; passed to CalraRixWebActivity as a Serializable extra.
 */
public class CalraRixUser implements Serializable {
    /**
     * A login answer with uid 0 fails, as the tests show.
     */
    private int uid;
    private String token;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
