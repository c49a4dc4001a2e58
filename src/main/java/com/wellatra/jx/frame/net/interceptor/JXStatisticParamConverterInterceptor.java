/*
 * Fills the common fields of a statistics request: fixed platform tags, channel, app and OS
 * versions, device model, a timestamp, the user's wid when present, and a device id. convert
 * ignores its string argument and expects the object to be a Map<String, String>.
 */
package com.wellatra.jx.frame.net.interceptor;

import android.text.TextUtils;

import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.jx.frame.util.ChannelUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.library.groups.statistic.interceptor.StatisticParamConverterInterceptor;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 统计请求的公共参数
 */

public class JXStatisticParamConverterInterceptor implements StatisticParamConverterInterceptor {

    /**
     * Random fallback chosen once per instance, so an id from it stays the same only while this
     * interceptor lives.
     */
    private String uuid = UUID.randomUUID().toString();

    @Override
    public Object convert(String s, Object object) {
        return appendParam((Map<String, String>) object);
    }

    private Map<String, String> appendParam(Map<String, String> param) {
        if (param == null)
            param = new HashMap<>();
        // put overwrites any value the caller already had under the same key.
        param.put("StatType", "xjxapp");
        param.put("wmplatform", "android");
        param.put("wmappmarket", ChannelUtil.getChannel(JXApplication.getInstance()));
        param.put("wmappversion", Util.getVersionName(JXApplication.getInstance()));
        param.put("wmplatformversion", Util.getAndroid_RELEASE());
        param.put("wmmodel", Util.getPhoneModel());
        // Milliseconds taken when the parameters are converted.
        param.put("wmtimestamp", String.valueOf(Calendar.getInstance().getTimeInMillis()));

        String wid = UserInfoSP.getInstance().getOnlineUser().getWid();
        if (!Util.isEmpty(wid))
            param.put("wid", wid);
        param.put("deviceId", getDeviceId());
        return param;
    }

    private String getDeviceId() {
        String deviceId = Util.getIMEI(JXApplication.getInstance());
        // An IMEI made only of zeros and hyphens, such as 000000000000000, counts as missing and
        // falls back to the unique device ID; if that is empty too, the uuid field is used.
        if (TextUtils.isEmpty(deviceId) || Pattern.matches("^[0-]+$", deviceId)) {
            deviceId = Util.getDeviceUniqueID(JXApplication.getInstance());
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = uuid;
        }
        return deviceId;
    }
}
