/*
 * Holds the data for a coupon popup: a window type, a background image, coupon entries as strings,
 * an applet ID to jump to, the title, text, image and jump link of a share card, and a floating
 * ball image. It extends BaseObj and is a plain holder whose setters store values as given and
 * whose getters return them unchanged, with no checks.
 */
package com.wellatra.jx.module.home.popmanager.homecoupon.vo;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

/**
 * 优惠券弹窗数据
 */
public class CouponTipDialogVO extends BaseObj {

    /**
     * 弹窗类型
     */

    private int windowType;

    //底板背景图
    private String backGroundImage;

    //优惠券集合
    private List<String> couponInfoList;

    //跳转的applet
    private String xcxAppId;

    //分享卡片标题
    private String shareMessageTitle;

    //分享卡片描述
    private String shareMessageInfo;

    //分享卡片图片
    private String shareMessageImage;

    //分享卡片跳转连接
    private String shareJumpUrl;

    //悬浮球图片
    private String suspendImage;

    /**
     * Stored as an int, so an object whose type was never set reports 0.
     */
    public void setWindowType(int windowType) {
        this.windowType = windowType;
    }

    public void setBackGroundImage(String backGroundImage) {
        this.backGroundImage = backGroundImage;
    }

    /**
     * The list reference is stored as passed, not copied, so later changes by the caller show
     * through getCouponInfoList.
     */
    public void setCouponInfoList(List<String> couponInfoList) {
        this.couponInfoList = couponInfoList;
    }

    public void setXcxAppId(String xcxAppId) {
        this.xcxAppId = xcxAppId;
    }

    public void setShareMessageTitle(String shareMessageTitle) {
        this.shareMessageTitle = shareMessageTitle;
    }

    public void setShareMessageInfo(String shareMessageInfo) {
        this.shareMessageInfo = shareMessageInfo;
    }

    public void setShareMessageImage(String shareMessageImage) {
        this.shareMessageImage = shareMessageImage;
    }

    public void setShareJumpUrl(String shareJumpUrl) {
        this.shareJumpUrl = shareJumpUrl;
    }

    public void setSuspendImage(String suspendImage) {
        this.suspendImage = suspendImage;
    }

    public int getWindowType() {
        return windowType;
    }

    public String getBackGroundImage() {
        return backGroundImage;
    }

    /**
     * Returns null when no list was ever set.
     */
    public List<String> getCouponInfoList() {
        return couponInfoList;
    }

    public String getXcxAppId() {
        return xcxAppId;
    }

    public String getShareMessageTitle() {
        return shareMessageTitle;
    }

    public String getShareMessageInfo() {
        return shareMessageInfo;
    }

    public String getShareMessageImage() {
        return shareMessageImage;
    }

    public String getShareJumpUrl() {
        return shareJumpUrl;
    }

    public String getSuspendImage() {
        return suspendImage;
    }
}
