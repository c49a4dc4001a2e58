/*
 * Starts the Getui push SDK, first asking at runtime for storage-write and phone-state permissions
 * when they are missing. init either requests the permissions or initializes at once, and in both
 * cases registers the intent service that receives push data. When a request was made, the hosting
 * activity must pass its permission result to onRequestPermissionsResult. That method initializes
 * the SDK with the application saved by init, whether or not the user granted both permissions.
 */
package com.wellatra.jx.frame.thirdsdk.gtpush;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.igexin.sdk.PushManager;
import com.wellatra.jx.frame.util.L;

/**
 * 个推SDK初始化类
 *
 */
public class GTPushSDK {
    /**
     * 动态申请权限的时候判断权限是否通过
     */
    private final int REQUEST_PERMISSION = 124;

    private Application application;

    public GTPushSDK() {
    }

    public void init(Activity activity) {
        this.application = activity.getApplication();
        String SDCARD = "android.permission.WRITE_EXTERNAL_STORAGE";
        String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
        PackageManager pkgManager = activity.getPackageManager();

        // 读写 sdcard，storage等等
        boolean sdCardWritePermission =
                pkgManager.checkPermission(SDCARD, activity.getPackageName()) == PackageManager.PERMISSION_GRANTED;

        // read phone state用于获取 imei 设备信息
        boolean phoneSatePermission =
                pkgManager.checkPermission(READ_PHONE_STATE, activity.getPackageName()) == PackageManager.PERMISSION_GRANTED;

        // Since && binds tighter than ||, the request is made when the API level is 23 or higher
        // and storage writing is not granted, or whenever phone state is not granted, on any API
        // level.
        if (Build.VERSION.SDK_INT >= 23 && !sdCardWritePermission || !phoneSatePermission) {
            ActivityCompat.requestPermissions(activity, new String[]{SDCARD, READ_PHONE_STATE}, REQUEST_PERMISSION);
        } else {
            // With both permissions already held the SDK starts here with the application context,
            // and no permission result follows.
            PushManager.getInstance().initialize(activity.getApplicationContext(), GeTuiService.class);
        }

        // 注册接收推送数据的 IntentService
        PushManager.getInstance().registerPushIntentService(activity.getApplicationContext(), GeTuiIntentService.class);
    }

    /**
     * init must run first, since both branches initialize with the application it stores.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // Success needs exactly two results, matching the two permissions asked for in init,
            // both granted; a request interrupted with an empty result array takes the else
            // branch.
            if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // 如果上面的if判断返回true,则走到这里
                PushManager.getInstance().initialize(this.application, GeTuiService.class);
            } else {
                // 如果上面的if判断返回false,则走到这里,此时用户没有授予必要的权限给SDK
                // 用户拒绝授权时仍初始化SDK,部分功能可能无法使用
                L.e(getClass().getSimpleName(), "We highly recommend that you need to grant the special permissions before initializing the SDK, otherwise some "
                        + "functions will not work");
                // Initialization proceeds after a refusal too, so the only difference from the
                // granted branch is the logged warning.
                PushManager.getInstance().initialize(this.application, GeTuiService.class);
            }
        }
    }
}
