/*
 * Holds the app and device part of the request envelope as a mutable bean: every field starts null
 * and is read and written only through its getter and setter, which is how WJSON's writer puts it
 * into BaseRequest's JSON. A field never set stays null, so callers that build the envelope must
 * fill each field they need before toJson.
 */
package com.wellatra.library.groups.rxnetwork.pojo;

/**
 * The app and device of a request ({@code system} in the request envelope).
 */
public class SystemParam {
    private String appIdentifier;
    /**
     * Application has the single constant ANDROID, so this is either that or null.
     */
    private Application application;
    private String appVersion;
    private String pageName;
    private String systemVersion;
    private String hardware;
    private String deviceId;

    public String getAppIdentifier() {
        return appIdentifier;
    }

    public void setAppIdentifier(String appIdentifier) {
        this.appIdentifier = appIdentifier;
    }

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getHardware() {
        return hardware;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
