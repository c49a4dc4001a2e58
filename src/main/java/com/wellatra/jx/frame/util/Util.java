/*
 * Static helpers: an emptiness test, null-to-empty strings, dp/sp/px conversions, screen metrics,
 * package info, and device identifiers. The lookups that catch failures fall back to "" for the
 * version name, meta-data and MAC address, and to null for the IMEI.
 */
package com.wellatra.jx.frame.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Collection;
import java.util.Map;

/**
 * 通用工具: 尺寸换算, 设备信息, 判空
 */
public final class Util {

    private Util() {
    }

    /**
     * null, 空字符串, 空集合, 空Map 都算空
     */
    public static boolean isEmpty(Object obj) {
        // Any other type, including arrays and numbers, counts as not empty: an empty array
        // returns false.
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        }
        return false;
    }

    /**
     * null 返回空字符串, 便于拼接
     */
    public static String isEmptyString(String str) {
        // Despite the name, this returns a string rather than a test result.
        return str == null ? "" : str;
    }

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel: 1.5dp at density 3 is 4.5 + 0.5, which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity includes the user's font-size setting, so sp values grow with it, unlike
        // dp.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static float px2sp(Context context, float px) {
        // Inverse of sp2px with no rounding, so the result can be fractional.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * 服务端的尺寸按750px宽的设计稿给出, 换成sp (750px 为 375sp)
     */
    public static float px2spFormServer(float px) {
        // Halves the design value, e.g. 28 on the 750-wide design becomes 14sp.
        return px / 2;
    }

    public static int getScreenWidth(Context context) {
        // Read from the current display metrics, so width and height swap when the orientation
        // changes.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        // Looks up the system dimension by name and returns 0 when it does not exist. It returns
        // the dimension even on devices that do not show a navigation bar.
        int resId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * manifest 中 application 下的 meta-data, 没有时返回空字符串
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Non-string values such as numbers are turned into their String form; a missing key
            // or missing metaData returns "".
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 没有READ_PHONE_STATE权限或系统不再提供时返回null
     */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception, such as a missing phone-state permission, is swallowed and null is
            // returned.
            return tm == null ? null : tm.getDeviceId();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getDeviceUniqueID(Context context) {
        // Not wrapped in a try, unlike the other device lookups.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPhoneMacAddr(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            // A missing WifiManager or connection info gives "", as does any exception.
            return info == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getAndroid_RELEASE() {
        return Build.VERSION.RELEASE;
    }
}
