package com.wellatra.jx;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.wellatra.jx";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "t_group_1_1_0";
  public static final int VERSION_CODE = 110;
  public static final String VERSION_NAME = "1.1.0";
  public static final boolean DEBUG_MODE = false;
  public static final String BASE_URL = "https://api.shop-app.example";
  public static final String H5_BASE_URL = "https://m.shop-app.example";
  public static final String STATISTIC_BASE_URL = "https://statistic.stats-host.example/wm/post";
  public static final String PUSH_STATISTIC_BASE_URL = "http://appad.ads-host.example/appad-api/vd/app/action/batch/";
  public static final boolean RN_DEBUG_MODE = false;
}
