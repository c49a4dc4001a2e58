package com.huawei.android.pushagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Huawei push SDK's com.huawei.android.pushagent.PushReceiver, which is not
 * served by any registry here: the base of the app's receiver, declared in the manifest for the
 * actions PushManager.ACTION_REGISTRATION and PushManager.ACTION_RECEIVE. PushManager's
 * broadcasts are handed to the callbacks below, each empty unless overridden.
 */
public abstract class PushReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if (PushManager.ACTION_REGISTRATION.equals(intent.getAction())) {
            onToken(context, new String(intent.getByteArrayExtra(PushManager.EXTRA_TOKEN)), extras);
        } else if (PushManager.ACTION_RECEIVE.equals(intent.getAction())) {
            onPushMsg(context, intent.getByteArrayExtra(PushManager.EXTRA_MSG), extras);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }
}
