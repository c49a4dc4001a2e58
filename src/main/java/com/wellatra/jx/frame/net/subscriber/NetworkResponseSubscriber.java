/*
 * Adapts ResponseSubscriber callbacks for app screens. On success, onSuccess(t) passes the result
 * on with the stored targetObj. On failure, handlerError turns the field or throwable into a
 * display message, and that message replaces field as it passes from onFailure(message, field, t,
 * targetObj) down to the three-argument onFailure, which shows it on baseView. Subclasses override
 * whichever overload needs targetObj.
 */
package com.wellatra.jx.frame.net.subscriber;

import android.text.TextUtils;

import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.rxnetwork.subscribers.ResponseSubscriber;
import com.wellatra.library.groups.wjson.exception.WJSONException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

import retrofit2.HttpException;

/**
 * Description: 网络请求回调统一处理
 */

public class NetworkResponseSubscriber<T> extends ResponseSubscriber<T> {
    /**
     * Optional; when null, failures show no tips.
     */
    private IBaseView baseView;
    /**
     * An arbitrary object handed back unchanged to both success and failure overloads.
     */
    private Object targetObj;

    public NetworkResponseSubscriber() {

    }

    public NetworkResponseSubscriber(IBaseView baseView) {
        this.baseView = baseView;
    }

    public NetworkResponseSubscriber(Object targetObj) {
        this.targetObj = targetObj;
    }

    public NetworkResponseSubscriber(Object targetObj, IBaseView baseView) {
        this.targetObj = targetObj;
        this.baseView = baseView;
    }

    /**
     * The callback subclasses override; it does nothing by default.
     */
    public void onSuccess(T t, Object targetObj) {
    }

    @Override
    public void onSuccess(T t) {
        onSuccess(t, targetObj);
    }

    @Override
    public void onFailure(String message, String field, T t, Throwable throwable) {
        // From here on, the derived message is passed in the field position in place of the
        // original field.
        String errorMsg = handlerError(field, throwable);
        onFailure(message, errorMsg, t, targetObj);
    }

    @Override
    public void onFinish() {
    }

    /**
     * By default targetObj is dropped and the three-argument handler runs.
     */
    public void onFailure(String message, String field, T t, Object targetObj) {
        onFailure(message, field, t);
    }

    /**
     * 收到回调异常信息，交给view提示
     *
     * @param message 错误码
     * @param field   错误信息
     * @param t       error object 传递
     */
    public void onFailure(String message, String field, T t) {
        if (baseView != null) {
            BaseResponse baseResponse = null;
            // A BaseResponse error body is shown in preference to the text message.
            if (t != null && t instanceof BaseResponse) {
                baseResponse = (BaseResponse) t;
            }
            if (baseResponse != null) {
                baseView.onTips(baseResponse);
            } else {
                baseView.onTips(field);
            }
        }
    }

    /**
     * Description: 解析底层错误信息,如访问超时，网络异常等<br>
     */
    private String handlerError(String field, Throwable throwable) {
        // A non-empty field wins; otherwise the message is chosen by exception type, then by text
        // found in the exception message.
        String errorMessage = null;
        if (!Util.isEmpty(field)) {
            errorMessage = field;
            //显示field
        } else if (throwable != null) {
            if (throwable instanceof WJSONException) {
                errorMessage = "数据解析异常";
            } else if (throwable instanceof SocketTimeoutException || throwable instanceof ConnectTimeoutException) {
                errorMessage = "服务链接超时";

            } else if (throwable instanceof UnknownHostException) {
                errorMessage = "请检查您的网络连接是否异常";

            } else if (throwable instanceof HttpException) {
                HttpException exception = (HttpException) throwable;
                // When a response exists, return at once so that HTTP messages skip the debug
                // check below; a 500 gives "服务器异常 code : 500".
                if (exception.response() != null) {
                    if (exception.response().code() == 500) {
                        errorMessage = "服务器异常" + " code : " + exception.response().code();
                    } else {
                        errorMessage = exception.message();
                    }
                    // HTTP 错误信息不受调试模式限制，直接返回
                    return errorMessage;
                }
            } else {
                // Matches without regard to case, so text such as "Connection timed out" maps to
                // the timeout message.
                if (!TextUtils.isEmpty(throwable.getMessage())) {
                    if (throwable.getMessage().toLowerCase().contains("UnknownHostException".toLowerCase())) {
                        errorMessage = "请检查您的网络连接是否异常";
                    } else {
                        if (throwable.getMessage().toLowerCase().contains("timed out")) {
                            errorMessage = "服务链接超时";
                        }
                    }
                }
            }
        } else {
            // Reached only when both field and throwable are missing.
            errorMessage = "未知异常";
        }

        // Outside debug mode every message, even a non-empty field, becomes null, so onTips gets
        // null unless a BaseResponse is present.
        if (!JXApplication.getInstance().getConfig().isDebugMode()) {
            errorMessage = null;
        }
        return errorMessage;
    }
}
