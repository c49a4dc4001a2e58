package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.UUID;

/**
 * Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.MiPushClient, which is not served by
 * any registry here. registerPush hands this install's regId back, as Xiaomi's server would, by a
 * broadcast to the app's PushMessageReceiver (declared in the manifest for ACTION_RECEIVE_MESSAGE);
 * a test hands that receiver pass-through messages with deliverMessage.
 */
public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_COMMAND = "mipush_command";
    static final String EXTRA_MESSAGE = "mipush_message";

    private static final String REG_ID = UUID.randomUUID().toString().replace("-", "");
    private static int nextMessageId;

    public static void registerPush(Context context, String appID, String appToken) {
        Logger.log("registerPush appID=" + appID + " regId=" + REG_ID);
        MiPushCommandMessage result = new MiPushCommandMessage(COMMAND_REGISTER,
                Collections.singletonList(REG_ID), ErrorCode.SUCCESS, null);
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_COMMAND, result));
    }

    /**
     * Test entry: a pass-through message with this content reaches the app's receiver.
     */
    public static synchronized void deliverMessage(Context context, String content) {
        MiPushMessage message = new MiPushMessage(String.valueOf(++nextMessageId), content);
        Logger.log("pass-through message " + message.getMessageId());
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_MESSAGE, message));
    }
}
