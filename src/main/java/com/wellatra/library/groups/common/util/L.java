/*
 * Static log helpers: v uses the fixed tag, d takes a caller tag, and e works with either.
 */
package com.wellatra.library.groups.common.util;

import android.util.Log;

/**
 * Log output, written only after {@link #init(boolean)} switched debug on.
 */
public final class L {
    private static final String TAG = "wellatra";
    private static boolean isDebug = false;

    private L() {
    }

    public static void init(boolean debug) {
        isDebug = debug;
    }

    public static void v(String msg) {
        if (isDebug) {
            // String.valueOf turns a null message into the string "null" before it reaches Log.
            Log.v(TAG, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        // Falls back to the shared tag and the same debug check in e(String, String).
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
