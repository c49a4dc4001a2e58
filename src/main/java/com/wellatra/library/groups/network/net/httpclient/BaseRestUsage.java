/*
 * Sends HTTP calls with one OkHttpClient per instance, and every request is built through
 * newRequest. A relative url is appended to the interceptor's base URL, and the interceptor's
 * header map plus wid, token and shopId are attached. post serialises the parameter with WJSON and
 * enqueues the call. It then hands the status code and body text, or the IOException, to the
 * handler on OkHttp's callback thread. download runs synchronously and streams the body into a
 * file. Subclasses supply the interceptor and the debug flag that turns logging on.
 */
package com.wellatra.library.groups.network.net.httpclient;

import android.content.Context;
import android.text.TextUtils;

import com.wellatra.library.groups.common.util.L;
import com.wellatra.library.groups.network.net.httpclient.httputil.HttpInterceptor;
import com.wellatra.library.groups.wjson.WJSON;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

/**
 * HTTP requests against the base URL of {@link #getHttpInterceptor()}: JSON posts whose replies
 * go to a {@link NewCustomResponseHandler}, and file downloads.
 */
public abstract class BaseRestUsage {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    /**
     * All calls from this instance share this client's connection pool and dispatcher threads.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();

    protected abstract HttpInterceptor getHttpInterceptor();

    protected abstract boolean isDebug();

    /**
     * Posts {@code param} as JSON to the base URL + {@code url}, asynchronously.
     */
    public <T> void post(Context context, String url, Object param, final NewCustomResponseHandler<T> responseHandler) {
        // A null param sends an empty body, not the JSON text null.
        Request request = newRequest(url)
                .post(RequestBody.create(MEDIA_TYPE, param == null ? "" : WJSON.toJSONString(param)))
                .build();
        // enqueue returns at once. Both callbacks run on an OkHttp worker thread, not the main
        // thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                responseHandler.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it. Every status code, 4xx and 5xx
                // included, goes to onResponse instead of onFailure.
                String body = response.body() == null ? null : response.body().string();
                log("<-- " + response.code() + " " + call.request().url() + " " + body);
                responseHandler.onResponse(response.code(), body);
            }
        });
    }

    /**
     * Downloads {@code url} (absolute, or a path on the base URL) to {@code destFile}, blocking.
     */
    public void download(String url, File destFile) throws IOException {
        // execute blocks the calling thread until the response headers arrive.
        Response response = okHttpClient.newCall(newRequest(url).get().build()).execute();
        try {
            // A non-2xx status throws with the code and url in the message, and the outer finally
            // still closes the response.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            File parent = destFile.getParentFile();
            // Missing parent folders are created. The result of mkdirs is not checked, so a
            // failure shows up when the sink opens the file.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            BufferedSink sink = Okio.buffer(Okio.sink(destFile));
            try {
                // writeAll streams the body to disk in chunks rather than holding it all in
                // memory.
                sink.writeAll(response.body().source());
            } finally {
                sink.close();
            }
        } finally {
            response.close();
        }
    }

    private Request.Builder newRequest(String url) {
        HttpInterceptor httpInterceptor = getHttpInterceptor();
        String fullUrl = url.startsWith("http://") || url.startsWith("https://") ? url : httpInterceptor.getBaseUrl() + url;
        log("--> " + fullUrl);
        Request.Builder builder = new Request.Builder().url(fullUrl);
        Map<String, String> headers = httpInterceptor.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header() replaces any earlier value with the same name.
                builder.header(header.getKey(), header.getValue());
            }
        }
        // These three are set after the header map, so they override entries of the same name in
        // it. An empty value is skipped, which leaves the map's entry of that name in place.
        addHeader(builder, "wid", httpInterceptor.getWid());
        addHeader(builder, "token", httpInterceptor.getToken());
        addHeader(builder, "shopId", httpInterceptor.getShopId());
        return builder;
    }

    private static void addHeader(Request.Builder builder, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            builder.header(name, value);
        }
    }

    private void log(String msg) {
        if (isDebug()) {
            L.d("BaseRestUsage", msg);
        }
    }
}
