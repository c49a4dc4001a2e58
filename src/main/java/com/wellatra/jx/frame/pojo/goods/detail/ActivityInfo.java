/*
 * Holds display data for a top activity: a tag image, an activity price kept as a string,
 * background colours for the price and the timer, a timer title, start and end times and a rule
 * image URL. The times are boxed Long values, so they read null when unset rather than 0. No
 * method compares the two times or checks that the start comes before the end.
 */
package com.wellatra.jx.frame.pojo.goods.detail;

import com.wellatra.jx.frame.pojo.BaseObj;

public class ActivityInfo extends BaseObj {
    private String tagImage;

    private String topActivityPrice;

    private String priceBackGroundColor;

    private String timerBackGroundColor;

    private String timerTitle;

    /**
     * Because the value is boxed, unboxing a null into a primitive long at a call site throws
     * NullPointerException.
     */
    private Long topActivityStartTime;

    private Long topActivityEndTime;

    private String activityRuleImgUrl;


    public String getTagImage() {
        return tagImage;
    }

    public void setTagImage(String tagImage) {
        this.tagImage = tagImage;
    }

    public String getTopActivityPrice() {
        return topActivityPrice;
    }

    public void setTopActivityPrice(String topActivityPrice) {
        this.topActivityPrice = topActivityPrice;
    }

    public String getPriceBackGroundColor() {
        return priceBackGroundColor;
    }

    public void setPriceBackGroundColor(String priceBackGroundColor) {
        this.priceBackGroundColor = priceBackGroundColor;
    }

    public String getTimerBackGroundColor() {
        return timerBackGroundColor;
    }

    public void setTimerBackGroundColor(String timerBackGroundColor) {
        this.timerBackGroundColor = timerBackGroundColor;
    }

    public String getTimerTitle() {
        return timerTitle;
    }

    public void setTimerTitle(String timerTitle) {
        this.timerTitle = timerTitle;
    }

    public Long getTopActivityStartTime() {
        return topActivityStartTime;
    }

    public void setTopActivityStartTime(Long topActivityStartTime) {
        this.topActivityStartTime = topActivityStartTime;
    }

    /**
     * Returned exactly as stored, so callers must handle null before doing arithmetic with the
     * start time.
     */
    public Long getTopActivityEndTime() {
        return topActivityEndTime;
    }

    public void setTopActivityEndTime(Long topActivityEndTime) {
        this.topActivityEndTime = topActivityEndTime;
    }

    public String getActivityRuleImgUrl() {
        return activityRuleImgUrl;
    }

    public void setActivityRuleImgUrl(String activityRuleImgUrl) {
        this.activityRuleImgUrl = activityRuleImgUrl;
    }
}
