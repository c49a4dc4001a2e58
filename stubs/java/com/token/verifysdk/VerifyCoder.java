package com.token.verifysdk;

import android.content.Context;
import android.webkit.WebView;

/**
 * Stand-in for Tencent's captcha SDK class com.token.verifysdk.VerifyCoder, which is not served by
 * any registry here. getWebView gives a WebView loading the captcha page; the page's answer,
 * which no script engine here can produce, is given by a test through verifySucc / verifyFail and
 * reaches the listener.
 */
public class VerifyCoder {

    public interface VerifyListener {

        void onVerifySucc(String ticket, String randstr);

        void onVerifyFail();
    }

    private static final VerifyCoder INSTANCE = new VerifyCoder();

    private VerifyListener listener;

    private VerifyCoder() {
    }

    public static VerifyCoder getVerifyCoder() {
        return INSTANCE;
    }

    public WebView getWebView(Context context, String url, VerifyListener listener) {
        this.listener = listener;
        WebView webView = new WebView(context);
        webView.loadUrl(url);
        return webView;
    }

    /**
     * Test entry: the captcha was passed; the listener gets the ticket and random string.
     */
    public void verifySucc(String ticket, String randstr) {
        VerifyListener current = listener;
        if (current != null) {
            current.onVerifySucc(ticket, randstr);
        }
    }

    /**
     * Test entry: the captcha failed.
     */
    public void verifyFail() {
        VerifyListener current = listener;
        if (current != null) {
            current.onVerifyFail();
        }
    }

    /**
     * Forgets the listener; later answers go nowhere.
     */
    public void release() {
        listener = null;
    }
}
