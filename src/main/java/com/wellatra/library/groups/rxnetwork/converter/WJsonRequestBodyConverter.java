/*
 * Turns a Retrofit request argument into a JSON request body, optionally letting an interceptor
 * replace the value first.
 */
package com.wellatra.library.groups.rxnetwork.converter;

import com.wellatra.library.groups.rxnetwork.interceptor.RequestBodyConverterInterceptor;
import com.wellatra.library.groups.wjson.WJSON;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class WJsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private String baseUrl;

    private RequestBodyConverterInterceptor requestBodyConverterInterceptor;

    public WJsonRequestBodyConverter(String baseUrl, RequestBodyConverterInterceptor requestBodyConverterInterceptor){
        this.baseUrl = baseUrl;
        this.requestBodyConverterInterceptor = requestBodyConverterInterceptor;
    }

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public RequestBody convert(T value) throws IOException {
        Object obj = value;
        // The interceptor may return a different object, a String or null, and that result picks
        // the branch below.
        if (requestBodyConverterInterceptor != null){
            obj = requestBodyConverterInterceptor.convert(baseUrl, value);
        }
        // Null yields an empty body. A String is sent as its raw bytes without JSON quoting, so
        // "abc" goes out as abc. Anything else is serialized by WJSON.toJSONBytes. All three carry
        // the same JSON media type.
        return obj == null ? RequestBody.create(MEDIA_TYPE, "") : (obj instanceof String ? RequestBody.create(MEDIA_TYPE, ((String) obj).getBytes()) : RequestBody.create(MEDIA_TYPE, WJSON.toJSONBytes(obj)));
    }
}
