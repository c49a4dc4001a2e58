/*
 * Debug-gated wrapper around android.util.Log: one static flag, off until setDebug(true), decides
 * whether v, d and e write anything. The one-argument forms use "jx" as the tag.
 */
package com.wellatra.jx.frame.util;

import android.util.Log;

/**
 * 日志输出, 只在debug模式下输出 (AppBuildConfig.globalConfig 设置)
 */
public final class L {
    private static final String TAG = "jx";
    /**
     * Static and process-wide, so one setDebug call affects every caller.
     */
    private static boolean isDebug = false;

    private L() {
    }

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (isDebug) {
            // String.valueOf writes a null message as the text "null" instead of passing null to
            // Log.
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
