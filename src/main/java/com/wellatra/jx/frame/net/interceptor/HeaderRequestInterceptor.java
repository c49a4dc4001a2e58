/*
 * Rewrites every outgoing request to skip the HTTP cache and ask the server to close the
 * connection after the response.
 */
package com.wellatra.jx.frame.net.interceptor;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 自定义请求头
 *
 */
public class HeaderRequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // newBuilder keeps the original URL, method, body and headers; addHeader appends a header
        // rather than replacing one.
        Request request = original.newBuilder()
                .cacheControl(CacheControl.FORCE_NETWORK)
                .addHeader("Connection", "close")
                .build();
        return chain.proceed(request);
    }

}
