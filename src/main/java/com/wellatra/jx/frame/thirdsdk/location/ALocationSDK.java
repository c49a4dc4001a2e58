/*
 * Gets one location fix for an activity through the system LocationManager and reports it to an
 * ILocationListener. startLocation first cancels any pending update, then either asks for
 * permissions or locates. After a permission prompt, the activity must forward its
 * onRequestPermissionsResult here for the flow to continue. locate answers at once from a cached
 * last-known position when there is one, and otherwise registers a listener on the main looper
 * that removes itself on the first fix. destroy drops the listener, so later results are not
 * delivered.
 */
package com.wellatra.jx.frame.thirdsdk.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 定位SDK: 使用系统定位服务(LocationManager)取一次当前位置
 * 没有定位权限时先向 activity 申请, 授权结果经 onRequestPermissionsResult 回来后再定位
 */
public class ALocationSDK {

    /**
     * Request code that the forwarded permission result must carry; onRequestPermissionsResult
     * ignores results with any other code.
     */
    public static final int REQUEST_CODE_LOCATION = 0x4C4F;
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Set in locate and kept afterwards, so stop can still unregister through it.
     */
    private LocationManager locationManager;
    private ILocationListener locationListener;
    /**
     * Non-null only while waiting for a fix; stop clears it.
     */
    private LocationListener systemListener;

    public void startLocation(Activity activity, ILocationListener listener) {
        // Cancels an update left over from an earlier call, so only the newest listener can
        // receive a fix.
        stop();
        locationListener = listener;
        if (!hasPermission(activity)) {
            // No location is attempted here; the flow resumes only if the activity passes its
            // result to onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE_LOCATION);
            return;
        }
        locate(activity);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Ignores other request codes and results that arrive after destroy has cleared the
        // listener.
        if (requestCode != REQUEST_CODE_LOCATION || locationListener == null) {
            return;
        }
        // Rechecks the real permission state instead of reading grantResults, so a grant of coarse
        // location alone still proceeds.
        if (hasPermission(activity)) {
            locate(activity);
        } else {
            // Denial uses the same failure callback as a missing provider, with a different
            // message.
            locationListener.onFailure("12", "缺少定位权限", "location permission denied");
        }
    }

    public void destroy() {
        stop();
        locationListener = null;
    }

    /**
     * True when at least one of the two permissions is granted, so coarse location alone is
     * enough.
     */
    private static boolean hasPermission(Context context) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("MissingPermission")
    private void locate(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        String provider = null;
        // Tries GPS first, then network. GPS counts only when fine location is granted: with GPS
        // on but only coarse granted, the network provider is used if it is enabled.
        for (String one : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager != null && locationManager.isProviderEnabled(one)
                    && (!LocationManager.GPS_PROVIDER.equals(one)
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                provider = one;
                break;
            }
        }
        // Neither provider is usable, so the listener gets a failure and no update is registered.
        if (provider == null) {
            locationListener.onFailure("12", "定位服务未开启", "no location provider enabled");
            return;
        }
        // A cached fix is reported synchronously, so onSuccess can run before startLocation
        // returns.
        android.location.Location last = locationManager.getLastKnownLocation(provider);
        if (last != null) {
            locationListener.onSuccess(new Location(last.getLatitude(), last.getLongitude()));
            return;
        }
        // 没有缓存的位置时等待一次定位
        systemListener = new LocationListener() {
            @Override
            public void onLocationChanged(android.location.Location location) {
                // Unregisters before calling back, so only the first fix is delivered.
                ILocationListener listener = locationListener;
                stop();
                if (listener != null) {
                    listener.onSuccess(new Location(location.getLatitude(), location.getLongitude()));
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // A minimum time and distance of 0 deliver the first fix as soon as it arrives, with
        // callbacks on the main thread.
        locationManager.requestLocationUpdates(provider, 0, 0, systemListener, Looper.getMainLooper());
    }

    /**
     * Leaves locationListener in place, so a pending permission result can still be handled;
     * destroy is what clears it.
     */
    private void stop() {
        if (locationManager != null && systemListener != null) {
            locationManager.removeUpdates(systemListener);
        }
        systemListener = null;
    }
}
