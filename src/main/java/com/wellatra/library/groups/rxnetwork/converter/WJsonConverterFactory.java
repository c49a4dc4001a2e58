/*
 * Plugs WJSON serialization into Retrofit. Response bodies are decoded by a
 * WJsonResponseBodyConverter built for the target type. Request bodies are encoded by a
 * WJsonRequestBodyConverter, which receives the Retrofit base URL and the optional interceptor
 * given at creation.
 */
package com.wellatra.library.groups.rxnetwork.converter;

import com.wellatra.library.groups.rxnetwork.interceptor.RequestBodyConverterInterceptor;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class WJsonConverterFactory extends Converter.Factory {

    /**
     * May be null when built through create(); request values are then serialized without
     * rewriting.
     */
    private RequestBodyConverterInterceptor requestBodyConverterInterceptor;

    private WJsonConverterFactory(RequestBodyConverterInterceptor requestBodyConverterInterceptor){
        this.requestBodyConverterInterceptor = requestBodyConverterInterceptor;
    }

    /**
     * Create an instance using {@code WJSON} with default settings.
     */
    public static WJsonConverterFactory create() {
        return new WJsonConverterFactory(null);
    }

    public static WJsonConverterFactory create(RequestBodyConverterInterceptor requestBodyConverterInterceptor) {
        return new WJsonConverterFactory(requestBodyConverterInterceptor);
    }


    /**
     * Never returns null, so Retrofit uses this factory for every response type it asks about, and
     * factories registered after it are not consulted for responses.
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        return new WJsonResponseBodyConverter<>(type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The interceptor receives the Retrofit base URL, as text, with every value it converts.
        return new WJsonRequestBodyConverter<>(retrofit.baseUrl().toString(), requestBodyConverterInterceptor);
    }
}
