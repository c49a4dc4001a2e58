/*
 * Handles Xiaomi push callbacks: after a successful register command, the first command argument
 * goes to ThirdSDKManager, and the content of each pass-through message goes to PushHandlerManager
 * along with the context.
 */
package com.wellatra.jx.frame.thirdsdk.xiaomi;

import android.content.Context;

import com.wellatra.jx.frame.thirdsdk.PushHandlerManager;
import com.wellatra.jx.frame.thirdsdk.ThirdSDKManager;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 接收小米推送的注册结果和透传消息
 */
public class XiaoMiMessageReceiver extends PushMessageReceiver {

    /**
     * 注册成功后regId交给ThirdSDKManager保存并上报
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Other commands, failed results and empty or missing argument lists are ignored, so
        // ThirdSDKManager is called only after a successful registration that carries an argument.
        if (MiPushClient.COMMAND_REGISTER.equals(message.getCommand()) && message.getResultCode() == ErrorCode.SUCCESS
                && message.getCommandArguments() != null && message.getCommandArguments().size() > 0) {
            ThirdSDKManager.getInstance().setXiaomi(message.getCommandArguments().get(0));
        }
    }

    /**
     * 透传消息交给PushHandlerManager
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // The message's text content is passed on as it is, with no decoding step.
        PushHandlerManager.getInstance().registerNewMessage(context, message.getContent());
    }
}
