package com.huawei.android.pushagent;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for the Huawei push SDK's com.huawei.android.pushagent.PushManager, which is not
 * served by any registry here. requestToken hands this install's token back, as Huawei's push
 * service would, by a broadcast to the app's PushReceiver; a test hands that receiver push
 * messages with deliverPushMsg.
 */
public class PushManager {

    public static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";
    static final String EXTRA_TOKEN = "device_token";
    static final String EXTRA_MSG = "msg_data";

    private static final String TOKEN = UUID.randomUUID().toString().replace("-", "");

    public static void requestToken(Context context) {
        context.sendBroadcast(new Intent(ACTION_REGISTRATION)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_TOKEN, TOKEN.getBytes()));
    }

    /**
     * Test entry: a push message with this payload reaches the app's receiver.
     */
    public static void deliverPushMsg(Context context, byte[] msg) {
        context.sendBroadcast(new Intent(ACTION_RECEIVE)
                .setPackage(context.getPackageName())
                .putExtra(EXTRA_MSG, msg));
    }
}
