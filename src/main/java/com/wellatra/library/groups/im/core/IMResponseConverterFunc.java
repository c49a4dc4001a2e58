/*
 * Turns a string network result into a BaseResponse<T> stream and also serves as the
 * ParameterizedType BaseResponse<T> handed to the JSON parser. It must be created as an anonymous
 * subclass so that T can be read at run time.
 */
package com.wellatra.library.groups.im.core;

import com.wellatra.library.groups.rxnetwork.adapter.call.WResult;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.wjson.WJSON;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.reactivestreams.Publisher;

class IMResponseConverterFunc<T> implements Function<WResult<String>, Publisher<BaseResponse<T>>>, ParameterizedType {

    @Override
    public Type[] getActualTypeArguments() {
        // For new IMResponseConverterFunc<CallIM>() {} the superclass is
        // IMResponseConverterFunc<CallIM>, giving [CallIM]; a plain instance has Object as its
        // superclass, a Class, so this throws.
        Class clz = getClass();
        Type type = clz.getGenericSuperclass();
        if (type instanceof Class) {
            throw new RuntimeException("没传泛型,请带上{}...");
        }
        ParameterizedType pt = (ParameterizedType) type;
        return pt.getActualTypeArguments();
    }

    @Override
    public Type getOwnerType() {
        return null;
    }

    @Override
    public Type getRawType() {
        return BaseResponse.class;
    }

    @Override
    public Publisher<BaseResponse<T>> apply(WResult<String> stringWResult) throws Exception {
        Flowable flowable = null;
        // Parsing happens only for a present, successful response, and it uses this object as the
        // target type.
        if (stringWResult != null && stringWResult.response() != null && stringWResult.response().isSuccessful()) {
            BaseResponse<T> response = (BaseResponse) WJSON.parseObject(stringWResult.response().body(), this);
            flowable = Flowable.just(response);
        }
        return flowable;
    }
}
