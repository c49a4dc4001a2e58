/*
 * Sets up Xiaomi push for the application. init stores the Application and registers for push only
 * when running in the package's main process. In debug mode it also sends the push SDK's log
 * output to Android's debug log under TAG. registerPush reads the app id and key from manifest
 * meta-data and needs init to have stored the application first.
 */
package com.wellatra.jx.frame.thirdsdk.xiaomi;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.wellatra.jx.frame.util.Util;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class XiaoMiSDK {
    private Application application;
    private static final String TAG = "XiaoMiSDK=====";

    public void init(Application application, boolean debug) {
        this.application = application;
        // A process whose pid and name do not match the main process entry skips registration, so
        // secondary processes do not register again.
        if (shouldInit()) {
            registerPush();
        }
        if (debug) {
            // setTag is ignored; both log variants write at debug level under the fixed TAG.
            LoggerInterface newLogger = new LoggerInterface() {

                @Override
                public void setTag(String tag) {
                    // ignore
                }

                @Override
                public void log(String content, Throwable t) {
                    Log.d(TAG, content, t);
                }

                @Override
                public void log(String content) {
                    Log.d(TAG, content);
                }
            };
            Logger.setLogger(application, newLogger);
        }
    }

    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = application.getPackageName();
        int myPid = Process.myPid();
        // The method returns true only for an entry with this pid whose process name equals the
        // package name, and false if none matches.
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public void registerPush() {
        String XIAOMI_APPID = Util.getMetaData(application, "XIAOMI_APPID");
        String XIAOMI_APPKEY = Util.getMetaData(application, "XIAOMI_APPKEY");
        // If either meta-data value is empty, no registration is attempted.
        if (!Util.isEmpty(XIAOMI_APPID) && !Util.isEmpty(XIAOMI_APPKEY)) {
            MiPushClient.registerPush(application, XIAOMI_APPID, XIAOMI_APPKEY);
        }
    }
}
