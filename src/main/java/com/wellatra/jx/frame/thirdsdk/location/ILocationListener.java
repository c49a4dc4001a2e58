package com.wellatra.jx.frame.thirdsdk.location;

/**
 * 定位监听
 *
 */
public interface ILocationListener {
    /**
     * 定位失败
     */
    void onFailure(String errorcode, String msg, String description);

    /**
     * 定位成功
     */
    void onSuccess(Location location);
}
