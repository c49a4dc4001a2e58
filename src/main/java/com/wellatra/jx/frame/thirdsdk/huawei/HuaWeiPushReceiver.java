/*
 * Forwards Huawei push callbacks: the token goes to ThirdSDKManager, and each non-null
 * pass-through payload, decoded as a String, goes to PushHandlerManager.
 */
package com.wellatra.jx.frame.thirdsdk.huawei;

import android.content.Context;
import android.os.Bundle;

import com.huawei.android.pushagent.PushReceiver;
import com.wellatra.jx.frame.thirdsdk.PushHandlerManager;
import com.wellatra.jx.frame.thirdsdk.ThirdSDKManager;

/**
 * 接收华为推送的token和透传消息
 */
public class HuaWeiPushReceiver extends PushReceiver {

    /**
     * token交给ThirdSDKManager保存并上报
     */
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        ThirdSDKManager.getInstance().setHuawei(token);
    }

    /**
     * 透传消息交给PushHandlerManager
     */
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        // A null payload is skipped. The bytes are decoded with the platform default charset.
        if (msg != null) {
            PushHandlerManager.getInstance().registerNewMessage(context, new String(msg));
        }
        // False is returned in every case, whether or not a message was handed on.
        return false;
    }
}
