/*
 * Constant strings for JSON requests: two headers already in "Name: value" form, and a JSON media
 * type naming UTF-8.
 */
package com.wellatra.jx.mvp.utils;

/**
 * <p>http 相关工具类</p>
 *
 */
public final class HttpUtil {

    /** json 类型请求 **/
    public static final String HTTP_HEADER_CONTENT_TYPE = "Content-Type: application/json";
    public static final String HTTP_HEADER_ACCEPT = "Accept: application/json";
    public static final String HTTP_MEDIA_TYPE_JSON = "application/json; charset=utf-8";
}
