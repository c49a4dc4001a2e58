/*
 * Builds one OkHttp client from the Builder's settings, puts a Retrofit on it and creates service
 * implementations from that Retrofit. Bodies go through the WJSON converters, and Flowable methods
 * go through WCallAdapterFactory with the retry count. Passing a LifecycleEvent to create uses a
 * Retrofit cached for that event, whose adapter ties its calls to the event; removeCache drops it.
 * Under forceBody, a proxy, a converter and an interceptor work together so that POSTs without a
 * body, or with a null one, still send the body converted from null.
 */
package com.wellatra.library.groups.rxnetwork;

import com.wellatra.library.groups.common.util.L;
import com.wellatra.library.groups.rxnetwork.adapter.call.WCallAdapterFactory;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.converter.WJsonConverterFactory;
import com.wellatra.library.groups.rxnetwork.interceptor.RequestBodyConverterInterceptor;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Body;

/**
 * Retrofit client of the shop: JSON bodies through WJSON (after the optional
 * {@link RequestBodyConverterInterceptor}), {@code Flowable} service methods that retry network
 * and HTTP errors {@code retryNum} times. Services created for a {@link LifecycleEvent} stop
 * delivering at its DESTROY event; their Retrofit is kept until {@link #removeCache}.
 */
public class NetworkClient {

    /**
     * Used when Builder.retryNum is not called; it is the retry count given to every
     * WCallAdapterFactory this client makes.
     */
    private static final int DEFAULT_RETRY_NUM = 3;

    /**
     * Stands for a null {@code @Body} value under forceBody (Retrofit refuses null bodies); a map, as
     * the null bodies callers pass are typed (Hash)Map.
     */
    private static final Object NULL_BODY = new java.util.HashMap<String, Object>();

    private final OkHttpClient okHttpClient;
    private final String baseUrl;
    private final int retryNum;
    private final boolean forceBody;
    private final RequestBodyConverterInterceptor requestBodyConverterInterceptor;
    private final Retrofit retrofit;
    /**
     * One Retrofit per LifecycleEvent, made on the first create with that event. The map holds its
     * keys strongly, so each event stays reachable until removeCache.
     */
    private final Map<LifecycleEvent, Retrofit> retrofitCache = new ConcurrentHashMap<>();

    private NetworkClient(Builder builder) {
        baseUrl = builder.baseUrl;
        retryNum = builder.retryNum;
        forceBody = builder.forceBody;
        requestBodyConverterInterceptor = builder.requestBodyConverterInterceptor;
        // Application interceptors run in the order they are added. ForceBodyInterceptor comes
        // first so the caller's interceptors see the body it sets; gzip comes after them so they
        // see the body uncompressed; logging comes last.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        if (forceBody) {
            clientBuilder.addInterceptor(new ForceBodyInterceptor());
        }
        for (Interceptor interceptor : builder.interceptors) {
            clientBuilder.addInterceptor(interceptor);
        }
        if (builder.gzip) {
            clientBuilder.addInterceptor(new GzipRequestInterceptor());
        }
        if (builder.debug) {
            clientBuilder.addInterceptor(new LogInterceptor());
        }
        okHttpClient = clientBuilder.build();
        // Built after okHttpClient because newRetrofit reads it. ForceBodyInterceptor also reads
        // this field at request time, and it is set before any request can run.
        retrofit = newRetrofit(null);
    }

    private Retrofit newRetrofit(LifecycleEvent lifecycleEvent) {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(new WCallAdapterFactory(retryNum, lifecycleEvent));
        // Added ahead of the WJSON factory so Retrofit asks it first for request bodies; it then
        // hands the real conversion to the WJSON converter.
        if (forceBody) {
            retrofitBuilder.addConverterFactory(new NullBodyConverterFactory());
        }
        return retrofitBuilder
                .addConverterFactory(WJsonConverterFactory.create(requestBodyConverterInterceptor))
                .build();
    }

    public <T> T create(Class<T> service) {
        return create(service, null);
    }

    /**
     * Example: two create calls with the same event share one cached Retrofit; a different event,
     * or one already removed with removeCache, gets a new Retrofit.
     */
    public <T> T create(Class<T> service, LifecycleEvent lifecycleEvent) {
        Retrofit target = retrofit;
        if (lifecycleEvent != null) {
            target = retrofitCache.get(lifecycleEvent);
            if (target == null) {
                target = newRetrofit(lifecycleEvent);
                retrofitCache.put(lifecycleEvent, target);
            }
        }
        T api = target.create(service);
        // The wrapper swaps null @Body arguments before Retrofit's own implementation sees them.
        return forceBody ? nullBodyProxy(service, api) : api;
    }

    /**
     * The null check is needed because ConcurrentHashMap rejects null keys.
     */
    public void removeCache(LifecycleEvent lifecycleEvent) {
        if (lifecycleEvent != null) {
            retrofitCache.remove(lifecycleEvent);
        }
    }

    /**
     * Passes null {@code @Body} arguments on as {@link #NULL_BODY}, so they still get the body
     * the interceptor builds.
     */
    @SuppressWarnings("unchecked")
    private static <T> T nullBodyProxy(Class<T> service, final T api) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // Object methods such as equals and toString are passed straight through, and args
                // is null for service methods without parameters.
                if (method.getDeclaringClass() != Object.class && args != null) {
                    Annotation[][] parameterAnnotations = method.getParameterAnnotations();
                    for (int i = 0; i < args.length; i++) {
                        // Example: a method (String id, @Body Map body) called with ("7", null)
                        // gets args[1] set to NULL_BODY, while args[0] stays "7".
                        if (args[i] == null && hasBody(parameterAnnotations[i])) {
                            args[i] = NULL_BODY;
                        }
                    }
                }
                try {
                    // services may be package-private interfaces (IMApi)
                    method.setAccessible(true);
                    return method.invoke(api, args);
                } catch (InvocationTargetException e) {
                    // Unwraps the reflection wrapper so callers see the exception the service
                    // method itself threw.
                    throw e.getCause();
                }
            }
        });
    }

    private static boolean hasBody(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof Body) {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts {@link #NULL_BODY} as a null value through the next (WJSON) converter.
     */
    private static final class NullBodyConverterFactory extends Converter.Factory {
        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            // The next factory after this one is the WJSON factory, which builds the real body;
            // this converter only maps NULL_BODY back to null before delegating.
            final Converter<Object, RequestBody> delegate = retrofit.nextRequestBodyConverter(this, type, parameterAnnotations, methodAnnotations);
            return new Converter<Object, RequestBody>() {
                @Override
                public RequestBody convert(Object value) throws IOException {
                    // The comparison is by identity, so a caller's own empty map is still
                    // converted as a map, not as null.
                    return delegate.convert(value == NULL_BODY ? null : value);
                }
            };
        }
    }

    /**
     * A POST without {@code @Body} goes out with Retrofit's empty, untyped body; under forceBody it
     * gets the body the converter makes of a null value instead.
     */
    private final class ForceBodyInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            RequestBody body = request.body();
            // Example: a POST declared without @Body matches this check (no content type, length
            // 0); a POST with a body, or a GET, passes through unchanged.
            if ("POST".equals(request.method()) && body != null && body.contentType() == null && body.contentLength() == 0) {
                // Asking for Object.class with no annotations leads through
                // NullBodyConverterFactory to the WJSON converter, where NULL_BODY is converted as
                // null.
                Converter<Object, RequestBody> converter = retrofit.requestBodyConverter(Object.class, new Annotation[0], new Annotation[0]);
                request = request.newBuilder().post(converter.convert(NULL_BODY)).build();
            }
            return chain.proceed(request);
        }
    }

    /**
     * Sends request bodies gzip-compressed ({@code Content-Encoding: gzip}).
     */
    private static final class GzipRequestInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            final RequestBody body = request.body();
            // A body that already has a Content-Encoding is passed on untouched, so an encoded
            // body is not compressed again.
            if (body == null || request.header("Content-Encoding") != null) {
                return chain.proceed(request);
            }
            RequestBody gzipBody = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return body.contentType();
                }

                @Override
                public long contentLength() {
                    // The compressed size is only known after writing, so the length is reported
                    // as unknown and no fixed Content-Length is sent.
                    return -1;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                    body.writeTo(gzipSink);
                    // Closing the gzip sink finishes the gzip stream by writing its trailer.
                    gzipSink.close();
                }
            };
            return chain.proceed(request.newBuilder()
                    .header("Content-Encoding", "gzip")
                    .method(request.method(), gzipBody)
                    .build());
        }
    }

    private static final class LogInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Logs only the method, the URL and the status code; headers and bodies are not
            // logged.
            L.d("NetworkClient", "--> " + request.method() + " " + request.url());
            Response response = chain.proceed(request);
            L.d("NetworkClient", "<-- " + response.code() + " " + request.url());
            return response;
        }
    }

    public static class Builder {
        private String baseUrl;
        private int retryNum = DEFAULT_RETRY_NUM;
        private boolean forceBody = false;
        private boolean gzip = false;
        private boolean debug = false;
        private RequestBodyConverterInterceptor requestBodyConverterInterceptor;
        private final List<Interceptor> interceptors = new ArrayList<>();

        /**
         * A base URL without a trailing "/" gets one (Retrofit needs it).
         */
        public Builder baseUrl(String baseUrl) {
            // Example: "host/api" becomes "host/api/"; null stays null and is rejected by build().
            this.baseUrl = baseUrl != null && !baseUrl.endsWith("/") ? baseUrl + "/" : baseUrl;
            return this;
        }

        public Builder retryNum(int retryNum) {
            this.retryNum = retryNum;
            return this;
        }

        /**
         * POST requests without a body, or with a null {@code @Body}, still send the body that the
         * {@link RequestBodyConverterInterceptor} makes of null.
         */
        public Builder forceBody() {
            this.forceBody = true;
            return this;
        }

        public Builder gzip(boolean gzip) {
            this.gzip = gzip;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder requestBodyConverterInterceptor(RequestBodyConverterInterceptor requestBodyConverterInterceptor) {
            this.requestBodyConverterInterceptor = requestBodyConverterInterceptor;
            return this;
        }

        /**
         * Caller interceptors run in the order given, after ForceBodyInterceptor and before gzip
         * and logging.
         */
        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public NetworkClient build() {
            // baseUrl is the only required setting; every other setting has a default.
            if (baseUrl == null) {
                throw new IllegalArgumentException("NetworkClient baseUrl is null");
            }
            return new NetworkClient(this);
        }
    }
}
