/*
 * Receives Getui push callbacks: the client id goes to ThirdSDKManager, and each pass-through
 * payload is decoded into a String and handed, with the context, to PushHandlerManager.
 */
package com.wellatra.jx.frame.thirdsdk.gtpush;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.wellatra.jx.frame.thirdsdk.PushHandlerManager;
import com.wellatra.jx.frame.thirdsdk.ThirdSDKManager;
import com.wellatra.jx.frame.util.L;

/**
 * 接收个推的clientId和透传消息
 */
public class GeTuiIntentService extends GTIntentService {

    /**
     * clientId交给ThirdSDKManager保存并上报
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // Logged through L, so this line appears only when debug logging is switched on.
        L.v("GeTuiIntentService个推 clientid==========>  " + clientid);
        ThirdSDKManager.getInstance().setGetuiPushId(clientid);
    }

    /**
     * 透传消息交给PushHandlerManager，生成通知并刷新未读数
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // A message with no payload is dropped. The bytes are decoded with the platform default
        // charset.
        if (msg != null && msg.getPayload() != null) {
            PushHandlerManager.getInstance().registerNewMessage(context, new String(msg.getPayload()));
        }
    }
}
