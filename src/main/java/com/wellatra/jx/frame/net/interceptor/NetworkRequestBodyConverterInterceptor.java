/*
 * Wraps each request's parameters in a BaseRequest envelope with session data (token, wid) and
 * system data (app identifier, version, page name, OS release, device, device id), then signs it.
 * The signature is the uppercase MD5 of the envelope's JSON with a fixed key appended. It is
 * computed after every other field is set and before the sign field is filled.
 */
package com.wellatra.jx.frame.net.interceptor;

import android.os.Build;
import android.text.TextUtils;

import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.module.rn.RNMap;
import com.wellatra.library.groups.rxnetwork.interceptor.RequestBodyConverterInterceptor;
import com.wellatra.library.groups.rxnetwork.pojo.Application;
import com.wellatra.library.groups.rxnetwork.pojo.BaseRequest;
import com.wellatra.library.groups.rxnetwork.pojo.Session;
import com.wellatra.library.groups.rxnetwork.pojo.SystemParam;
import com.wellatra.library.groups.rxnetwork.util.NetMD5Util;

import java.util.UUID;
import java.util.regex.Pattern;

public class NetworkRequestBodyConverterInterceptor implements RequestBodyConverterInterceptor {

    /**
     * Appended to the JSON only for hashing; it is not put into the request.
     */
    private final static String KEY = "<SIGN_KEY>";

    /**
     * Cached after the first non-empty result of getPackageName.
     */
    private String packageName;

    private String uuid = UUID.randomUUID().toString();

    @Override
    public Object convert(String url, Object param) {
        return appendTokenParam(param);
    }

    /**
     * The original param becomes the data field unchanged, apart from a removed page name entry.
     */
    protected BaseRequest appendTokenParam(Object object) {
        BaseRequest<Object> baseRequest = new BaseRequest<>();
        baseRequest.setData(object);
        String pageName = JXApplication.getInstance().getPageName();
        // An RNMap may carry its own page name under "rnPageName"; it is removed from the data
        // before signing and replaces the application's current page name.
        if (null != object && object instanceof RNMap) {
            Object pageNameObj = ((RNMap) object).remove("rnPageName");
            if (null != pageNameObj) {
                pageName = String.valueOf(pageNameObj);
            }
        }
        Session session = new Session();
        session.setToken(UserInfoSP.getInstance().getOnlineUser().getToken());
        // wid is set only when it is non-null, while the token is set even when null.
        if (UserInfoSP.getInstance().getOnlineUser().getWid() != null)
            session.setWid(UserInfoSP.getInstance().getOnlineUser().getWid());
        baseRequest.setSession(session);
        SystemParam systemParam = new SystemParam();
        systemParam.setAppIdentifier(getPackageName());
        systemParam.setApplication(Application.ANDROID);
        systemParam.setAppVersion(Util.getVersionName(JXApplication.getInstance()));
        systemParam.setPageName(pageName);
        systemParam.setSystemVersion(Build.VERSION.RELEASE);
        systemParam.setHardware(Build.DEVICE);
        systemParam.setDeviceId(getDeviceId());
        baseRequest.setSystem(systemParam);
        // toJson runs before setSign, so the hash covers everything but the sign field.
        baseRequest.setSign(getSignStr(baseRequest.toJson()));
        return baseRequest;
    }

    private String getPackageName() {
        // For example, package "com.example.app.dev" with environment metadata "dev" becomes
        // "com.example.app", and empty metadata keeps the name as it is. replace removes every
        // occurrence of the suffix, not just a trailing one; the local variable shadows the field
        // until it is stored.
        if (TextUtils.isEmpty(packageName)) {
            String environment = Util.getMetaData(JXApplication.getInstance(), "environment");
            String packageName = JXApplication.getInstance().getPackageName();
            environment = !"".equals(environment) ? "." + environment : environment;
            packageName = packageName.replace(environment, "");
            this.packageName = packageName;
        }
        return this.packageName;
    }

    private String getSignStr(String paramJson) {
        return NetMD5Util.md5(paramJson + KEY).toUpperCase();
    }

    /**
     * Takes the IMEI first, then the unique device ID when the IMEI is empty or only zeros and
     * hyphens, then this instance's random uuid.
     */
    private String getDeviceId() {
        String deviceId = Util.getIMEI(JXApplication.getInstance());
        if (TextUtils.isEmpty(deviceId) || Pattern.matches("^[0-]+$", deviceId)) {
            deviceId = Util.getDeviceUniqueID(JXApplication.getInstance());
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = uuid;
        }
        return deviceId;
    }
}
