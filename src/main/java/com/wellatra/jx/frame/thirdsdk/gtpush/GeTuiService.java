/*
 * Empty Service that does no work of its own.
 */
package com.wellatra.jx.frame.thirdsdk.gtpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推的推送服务，交给PushManager.initialize，由个推SDK运行在其推送进程中
 */
public class GeTuiService extends Service {

    /**
     * Returns null, so clients cannot bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
