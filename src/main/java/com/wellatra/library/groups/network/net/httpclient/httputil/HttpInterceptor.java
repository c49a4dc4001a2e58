package com.wellatra.library.groups.network.net.httpclient.httputil;

import java.util.Map;

/**
 * What a {@code BaseRestUsage} adds to each request: the base URL the paths are put on, extra
 * headers, and the user's wid, token and shop id (sent as headers of those names when set).
 */
public abstract class HttpInterceptor {
    /**
     * Every request path is resolved against this, so it picks the server for all requests.
     */
    public abstract String getBaseUrl();

    public abstract Map<String, String> getHeaders();

    public abstract String getWid();

    public abstract String getToken();

    public abstract String getShopId();
}
