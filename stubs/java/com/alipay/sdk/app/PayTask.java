package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask, which is not served by any registry
 * here. With no Alipay app or service, pay answers what Alipay answers when the user cancels:
 * resultStatus 6001. Only a test's own call to setPaidForTest(true) makes it answer paid (9000).
 */
public class PayTask {

    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /**
     * Test entry: whether later payments answer paid.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Returns the result in Alipay's form "resultStatus={..};memo={..};result={..}".
     */
    public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
        // Ignores orderInfo, which the real PayTask sends to Alipay.
        if (paidForTest) {
            return "resultStatus={9000};memo={};result={{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
