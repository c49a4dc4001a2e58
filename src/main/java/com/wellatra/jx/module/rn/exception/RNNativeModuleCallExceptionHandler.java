package com.wellatra.jx.module.rn.exception;

import android.util.Log;

import com.facebook.react.bridge.NativeModuleCallExceptionHandler;

/**
 * Handles exceptions thrown by native module calls from JS. React Native's default rethrows and
 * kills the app; here the exception is only logged, so a failing bridge call leaves the app running.
 */
public class RNNativeModuleCallExceptionHandler implements NativeModuleCallExceptionHandler {

    private static final String TAG = "RNNativeModule";

    @Override
    public void handleException(Exception e) {
        // The error is only logged and never rethrown, so neither JS nor the caller sees it.
        Log.e(TAG, "native module call failed", e);
    }
}
