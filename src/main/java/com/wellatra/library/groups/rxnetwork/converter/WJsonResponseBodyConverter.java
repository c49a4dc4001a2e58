package com.wellatra.library.groups.rxnetwork.converter;

import com.wellatra.library.groups.wjson.WJSON;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Parses a response body with WJSON into the declared type; a String type gets the raw text.
 */
public class WJsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private final Type type;

    public WJsonResponseBodyConverter(Type type) {
        this.type = type;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T convert(ResponseBody value) throws IOException {
        try {
            // Reads the whole body into memory. The finally closes it even when parsing throws.
            String body = value.string();
            // String types skip JSON parsing, so plain-text replies can be read too.
            if (type == String.class) {
                return (T) body;
            }
            return WJSON.parseObject(body, type);
        } finally {
            value.close();
        }
    }
}
