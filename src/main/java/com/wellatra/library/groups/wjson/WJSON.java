/*
 * Static wrappers over fastjson: each one catches any RuntimeException from parsing or writing and
 * rethrows it as WJSONException with the same message and the original as cause, so callers handle
 * a single exception type. The type-reference overload goes through the Type overload and so
 * through the same wrapping. No state is kept.
 */
package com.wellatra.library.groups.wjson;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellatra.library.groups.wjson.exception.WJSONException;

import java.lang.reflect.Type;

/**
 * JSON reading and writing (over fastjson). Parse and write failures come out as
 * {@link WJSONException}; a null or empty text parses to null.
 */
public final class WJSON {

    private WJSON() {
    }

    public static <T> T parseObject(String text, Class<T> clazz) {
        try {
            return JSON.parseObject(text, clazz);
        } catch (RuntimeException e) {
            throw new WJSONException(e.getMessage(), e);
        }
    }

    public static <T> T parseObject(String text, Type type) {
        try {
            return JSON.parseObject(text, type);
        } catch (RuntimeException e) {
            throw new WJSONException(e.getMessage(), e);
        }
    }

    public static <T> T parseObject(String text, WTypeReference<T> typeReference) {
        // getType is the generic argument captured when the anonymous WTypeReference subclass was
        // made.
        return parseObject(text, typeReference.getType());
    }

    public static WJSONObject parseWJSONObject(String text) {
        JSONObject jsonObject;
        try {
            jsonObject = JSON.parseObject(text);
        } catch (RuntimeException e) {
            throw new WJSONException(e.getMessage(), e);
        }
        // fastjson gives null for a null or empty text; that null is passed on instead of being
        // wrapped.
        return jsonObject == null ? null : new WJSONObject(jsonObject);
    }

    public static String toJSONString(Object object) {
        try {
            return JSON.toJSONString(object);
        } catch (RuntimeException e) {
            throw new WJSONException(e.getMessage(), e);
        }
    }

    public static byte[] toJSONBytes(Object object) {
        try {
            return JSON.toJSONBytes(object);
        } catch (RuntimeException e) {
            throw new WJSONException(e.getMessage(), e);
        }
    }
}
