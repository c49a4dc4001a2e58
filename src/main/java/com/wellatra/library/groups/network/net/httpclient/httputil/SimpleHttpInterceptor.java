package com.wellatra.library.groups.network.net.httpclient.httputil;

import java.util.HashMap;
import java.util.Map;

/**
 * No extra headers and no user; only the base URL must be given.
 */
public abstract class SimpleHttpInterceptor extends HttpInterceptor {

    @Override
    public Map<String, String> getHeaders() {
        // Returns a fresh map on each call, so a caller may add to it without touching other
        // requests.
        return new HashMap<>();
    }

    @Override
    public String getWid() {
        // Null leaves the wid, token and shop id headers off.
        return null;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public String getShopId() {
        return null;
    }
}
