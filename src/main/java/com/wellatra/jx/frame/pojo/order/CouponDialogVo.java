/*
 * Holds two strings, a coupon URL and a coupon image URL, stored and returned unchanged with no
 * format check.
 */
package com.wellatra.jx.frame.pojo.order;

import com.wellatra.jx.frame.pojo.BaseObj;

/**
 * 完成订单后的优惠券对话框中Vo对象
 */
public class CouponDialogVo extends BaseObj{

    private String couponUrl;
    private String couponImgUrl;

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public String getCouponImgUrl() {
        return couponImgUrl;
    }

    public void setCouponImgUrl(String couponImgUrl) {
        this.couponImgUrl = couponImgUrl;
    }
}
