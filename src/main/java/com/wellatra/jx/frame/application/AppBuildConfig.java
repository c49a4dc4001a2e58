/*
 * Resolves the app's service addresses and debug switch once at startup: each value is the JVM
 * system property if set, or else the BuildConfig constant, and the debug result is then passed to
 * the logger. Getters return null or false until globalConfig has run.
 */
package com.wellatra.jx.frame.application;

import com.wellatra.jx.BuildConfig;
import com.wellatra.jx.frame.util.L;

/**
 * 运行配置: 接口地址和debug开关取自 BuildConfig; JVM 系统属性可指向别的服务
 * (jx.base_url, jx.h5_base_url, jx.statistic_url, jx.push_statistic_url, jx.debug)
 */
public class AppBuildConfig {

    //manifest meta-data "environment"
    private String environment;
    private String base_url;
    private String h5_base_url;
    private String i_statistic_url;
    private String i_push_statistic_url;
    private boolean debugMode;

    /**
     * Call this before any getter; a later call reads the properties again and overwrites every
     * field.
     */
    public void globalConfig(BaseApplication application, String environment) {
        this.environment = environment;
        base_url = System.getProperty("jx.base_url", BuildConfig.BASE_URL);
        h5_base_url = System.getProperty("jx.h5_base_url", BuildConfig.H5_BASE_URL);
        i_statistic_url = System.getProperty("jx.statistic_url", BuildConfig.STATISTIC_BASE_URL);
        i_push_statistic_url = System.getProperty("jx.push_statistic_url", BuildConfig.PUSH_STATISTIC_BASE_URL);
        // Boolean.parseBoolean gives true only for "true" in any letter case, so jx.debug=1 turns
        // debug off.
        debugMode = Boolean.parseBoolean(System.getProperty("jx.debug", String.valueOf(BuildConfig.DEBUG_MODE)));
        L.setDebug(debugMode);
    }

    public String getEnvironment() {
        return environment;
    }

    public String getBase_url() {
        return base_url;
    }

    public String getH5_base_url() {
        return h5_base_url;
    }

    public String getI_statistic_url() {
        return i_statistic_url;
    }

    public String getI_push_statistic_url() {
        return i_push_statistic_url;
    }

    public boolean isDebugMode() {
        return debugMode;
    }
}
