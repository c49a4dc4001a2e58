package com.wellatra.library.groups.common;

import com.wellatra.library.groups.common.util.FileUtil;

/**
 * 全局变量定义
 */
public final class CommonAppGlobal {

    /**
     * 缓存文件根目录
     */
    public static final String CACHE_ROOT = FileUtil.getDataPath();

    /**
     * 缓存图片根目录
     **/
    public static final String CACHE_IMG = CACHE_ROOT + "images/";

    /**
     * 缩略图存放路径
     **/
    public static final String CACHE_IMG_THUMB = CACHE_IMG + ".thumb/";

    /**
     * APK缓存目录
     **/
    public static final String CACHE_APK_THUMB= CACHE_ROOT + ".apk/";

    /** 系统相机根目录 **/
    public final static String SYSTEM_CAMERA_IMG = FileUtil.SDCARD + "/DCIM/Camera";

    /**
     * HTTPS协议 头部
     **/
    public static final String HTTPS_PROTOCOL_PREFIX = "https://";

    /** HTTP 协议头部 **/
    public static final String HTTP_PROTOCOL_PREFIX = "http://";

    /**
     * 文件协议 头部
     **/
    public static final String FILE_PROTOCOL_PREFIX = "file:///";
}
