/*
 * Shows the toast text from a server response's Message, centered. The current Toast is held in a
 * static field, so showing a new one or calling release cancels the one before it.
 */
package com.wellatra.jx.frame.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.rxnetwork.pojo.Message;

/**
 * 显示服务端返回的提示 (message.toast); 同一时间只保留一个提示
 */
public final class MessageUtil {

    /**
     * Built with the application context, so holding it statically keeps no activity alive.
     */
    private static Toast toast;

    private MessageUtil() {
    }

    /**
     * A null response is ignored; a null Message inside it is handled by the overload.
     */
    public static void showServerMessageTips(Context context, BaseResponse baseResponse) {
        if (baseResponse != null) {
            showServerMessageTips(context, baseResponse.getMessage());
        }
    }

    public static void showServerMessageTips(Context context, Message message) {
        // Nothing is shown for a null context, a null message or empty toast text, and a toast
        // already on screen stays.
        if (context == null || message == null || TextUtils.isEmpty(message.getToast())) {
            return;
        }
        // Cancels the previous toast so that server messages replace each other instead of
        // queueing.
        release();
        toast = Toast.makeText(context.getApplicationContext(), message.getToast(), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 取消正在显示的提示
     */
    public static void release() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
