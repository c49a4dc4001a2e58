/*
 * OkHttp interceptor that makes every request bypass the HTTP cache and asks the server to close
 * the connection after the response.
 */
package com.wellatra.library.groups.rxnetwork.interceptor;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request original = chain.request();

        Request newRequest = original.newBuilder()
                .cacheControl(CacheControl.FORCE_NETWORK)
                .addHeader("Connection", "close")
                .build();

        return chain.proceed(newRequest);
    }

    /**
     * Writes the body into a buffer and reads it back as UTF-8; returns null for a null body or
     * when writing throws.
     */
    private String bodyToString(final RequestBody request){
        try {
            if (request != null) {
                final Buffer buffer = new Buffer();
                request.writeTo(buffer);
                return buffer.readUtf8();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
