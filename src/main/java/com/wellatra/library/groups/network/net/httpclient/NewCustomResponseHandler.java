package com.wellatra.library.groups.network.net.httpclient;

import com.wellatra.library.groups.common.util.L;
import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.library.groups.network.net.bean.BaseResponse;
import com.wellatra.library.groups.network.task.TaskManager;
import com.wellatra.library.groups.wjson.WJSON;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses the reply of a request as {@code BaseResponse<T>} and hands the result, as a
 * {@link MSG}, to the IUIController of {@code identification} with {@code requestId}. Use it as
 * an anonymous subclass ({@code new NewCustomResponseHandler<Foo>(id, identification) {}}) so T
 * is known.
 */
public abstract class NewCustomResponseHandler<T> {

    private final int requestId;
    private final String identification;

    public NewCustomResponseHandler(int requestId, String identification) {
        this.requestId = requestId;
        this.identification = identification;
    }

    void onResponse(int statusCode, String body) {
        BaseResponse<T> baseResponse = null;
        boolean isSuccess = false;
        // Only 2xx replies are parsed. Any other status is reported as a failure with no data.
        if (statusCode >= 200 && statusCode < 300) {
            try {
                baseResponse = WJSON.parseObject(body, responseType());
                // Only the low 24 bits of the code decide success. For example, 0x01000000 counts
                // as success and 0x00000001 does not.
                isSuccess = baseResponse != null && (0x00ffffff & baseResponse.getCode()) == 0;
            } catch (Exception e) {
                // A parse error is logged and then reported like a failed request, with a null
                // response.
                L.e("NewCustomResponseHandler", String.valueOf(e));
            }
        }
        // This runs on every path, so the controller gets exactly one result per request.
        TaskManager.getInstance().refreshUI(identification, requestId, new MSG(isSuccess, baseResponse));
    }

    void onFailure(Throwable throwable) {
        L.e("NewCustomResponseHandler", String.valueOf(throwable));
        TaskManager.getInstance().refreshUI(identification, requestId, new MSG(false, null));
    }

    /**
     * BaseResponse&lt;T&gt; with T taken from the subclass.
     */
    private Type responseType() {
        // A subclass that names no type argument fails this cast.
        final Type[] typeArguments = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments();
        return new ParameterizedType() {
            @Override
            public Type[] getActualTypeArguments() {
                return typeArguments;
            }

            @Override
            public Type getRawType() {
                return BaseResponse.class;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }
        };
    }
}
