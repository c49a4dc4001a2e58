package com.hyphenate;

/**
 * Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.EMCallBack, which is not served
 * by any registry here: the result callback of login, logout and message sending.
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
