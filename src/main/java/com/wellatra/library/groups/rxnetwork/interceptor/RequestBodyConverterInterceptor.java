package com.wellatra.library.groups.rxnetwork.interceptor;

/**
 * Turns the {@code @Body} value of a request (null when there is none) into the object that is
 * sent, e.g. wraps it in an envelope. {@code url} is the client's base URL.
 */
public interface RequestBodyConverterInterceptor {
    /**
     * The returned object, not param, is what the WJSON converter serializes.
     */
    Object convert(String url, Object param);
}
