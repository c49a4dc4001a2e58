package com.wellatra.library.groups.rxnetwork.pojo;

/**
 * The signed-in user of a request: {@code session.token} and {@code session.wid}.
 */
public class Session {
    /**
     * Null fields are left out of the session object when the request is written.
     */
    private String token;
    private String wid;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }
}
