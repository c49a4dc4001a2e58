/*
 * Holds the receive pop-up data, with a getter and setter for each field and the log value
 * inherited from BaseObj.
 */
package com.wellatra.jx.frame.pojo.PopReceive;

import com.wellatra.jx.frame.pojo.BaseObj;

public class PopReceiveVO extends BaseObj {

    /**
     * Boxed, so it can be null when absent, unlike the primitive fields below.
     */
    private Integer isPop;

    private String receiveCouponImg;

    private String noReceiveText;

    private Integer activityId;
    private String segue;

    /**
     * A primitive int, so it reads as 0 when never set; pageId behaves the same way.
     */
    private int isSingleRequest;

    private int pageId;

    public Integer getIsPop() {
        return isPop;
    }

    public void setIsPop(Integer isPop) {
        this.isPop = isPop;
    }

    public String getReceiveCouponImg() {
        return receiveCouponImg;
    }

    public void setReceiveCouponImg(String receiveCouponImg) {
        this.receiveCouponImg = receiveCouponImg;
    }

    public String getNoReceiveText() {
        return noReceiveText;
    }

    public void setNoReceiveText(String noReceiveText) {
        this.noReceiveText = noReceiveText;
    }

    public Integer getActivityId() {
        return activityId;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }

    public String getSegue() {
        return segue;
    }

    public void setSegue(String segue) {
        this.segue = segue;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getIsSingleRequest() {
        return isSingleRequest;
    }

    public void setIsSingleRequest(int isSingleRequest) {
        this.isSingleRequest = isSingleRequest;
    }
}
