package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the GeTui push SDK's com.igexin.sdk.GTServiceManager, which is not served by any
 * registry here. Only its static context, the application context the SDK was initialised with
 * (set by PushManager.initialize), is used by the app.
 */
public class GTServiceManager {

    public static Context context;
}
