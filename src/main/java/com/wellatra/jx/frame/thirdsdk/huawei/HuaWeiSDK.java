/*
 * Keeps the given context and asks the Huawei push agent for a push token as soon as init runs.
 */
package com.wellatra.jx.frame.thirdsdk.huawei;

import android.content.Context;

import com.huawei.android.pushagent.PushManager;

/**
 * 华为push sdk
 */
public class HuaWeiSDK {
    private Context context;

    public HuaWeiSDK() {
    }

    public void init(Context context) {
        this.context = context;

        PushManager.requestToken(context);
    }
}
