/*
 * Holds the coupon popup data that CouponDialog parses from the JSON string extra. It is a plain
 * set of fields with getters and setters and no logic of its own.
 */
package com.wellatra.jx.module.home.popmanager.coupondialog.vo;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

public class CouponTipDialogVO extends BaseObj {

    private int windowType;
    /**
     * Shown in the dialog's header image, scaled with FIT_XY.
     */
    private String backGroundImage;
    private String xcxAppId;
    /**
     * CouponDialog swaps this with shareMessageInfo before sharing, so it is passed in the info
     * position.
     */
    private String shareMessageTitle;
    private String shareMessageInfo;
    /**
     * When empty, sharing goes ahead without an image; otherwise the image is loaded before the
     * share call.
     */
    private String shareMessageImage;
    /**
     * CouponDialog shares only when this is non-empty.
     */
    private String shareJumpUrl;
    private String suspendImage;
    /**
     * Only the first two entries are displayed, as title and subtitle.
     */
    private List<String> couponInfoList;
    /**
     * Passed as the first argument of the share call.
     */
    private String xcxOriginId;

    public void setWindowType(int windowType) {
        this.windowType = windowType;
    }

    public void setBackGroundImage(String backGroundImage) {
        this.backGroundImage = backGroundImage;
    }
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

    public String getXcxOriginId() {
        return xcxOriginId;
    }

    public void setXcxOriginId(String xcxOriginId) {
        this.xcxOriginId = xcxOriginId;
    }

}
