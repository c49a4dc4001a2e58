/*
 * Static helpers that show short toasts through the application context, skipping a null context
 * or empty text. showCenter centers the toast, and showCenterForBusiness simply delegates to it.
 */
package com.wellatra.jx.frame.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast提示; 空文本不提示
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            // Unlike MessageUtil, earlier toasts are not cancelled, so several calls queue one
            // after another.
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 屏幕中间显示
     */
    public static void showCenter(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            // Centered with no offset.
            Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 业务提示(服务端返回的文本), 屏幕中间显示
     */
    public static void showCenterForBusiness(Context context, String msg) {
        showCenter(context, msg);
    }
}
