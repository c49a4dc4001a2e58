/*
 * Goods detail data that adds to BasicGoods a subtitle, the server time, group-buy and activity
 * end times, rule objects, structured delivery info, top activity info and detail images.
 */
package com.wellatra.jx.frame.pojo.goods.detail;

import com.wellatra.jx.frame.pojo.goods.basic.BasicGoods;

import java.util.List;

/**
 * 商品详情的商品信息
 */
public class GoodsDetailInfo extends BasicGoods {
    //副标题
    private String subName;
    //服务器当前时间(毫秒)
    private long currentTime;
    //拼团结束时间
    private long grouponEndTime;
    //活动结束时间
    private long activityEndTime;
    //活动规则
    private ActivityRule activityRule;
    //拼团规则
    private GrouponRule groupBuyRule;
    //发货信息
    private DeliverDesc deliverDescInfo;
    //顶部活动信息
    private ActivityInfo topActivityInfo;
    //商品详情图片
    private List<String> descriptionUrl;

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    /**
     * Server time in milliseconds; subtracting it from an end time in the same unit gives the time
     * left without the device clock, e.g. 1,060,000 minus 1,000,000 leaves 60,000 ms.
     */
    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * Primitive long, so 0 until set.
     */
    public long getGrouponEndTime() {
        return grouponEndTime;
    }

    public void setGrouponEndTime(long grouponEndTime) {
        this.grouponEndTime = grouponEndTime;
    }

    public long getActivityEndTime() {
        return activityEndTime;
    }

    public void setActivityEndTime(long activityEndTime) {
        this.activityEndTime = activityEndTime;
    }

    public ActivityRule getActivityRule() {
        return activityRule;
    }

    public void setActivityRule(ActivityRule activityRule) {
        this.activityRule = activityRule;
    }

    /**
     * Typed GrouponRule, not ActivityRule, so group-buy rules have their own shape.
     */
    public GrouponRule getGroupBuyRule() {
        return groupBuyRule;
    }

    public void setGroupBuyRule(GrouponRule groupBuyRule) {
        this.groupBuyRule = groupBuyRule;
    }

    /**
     * Structured delivery info, kept apart from the inherited deliverDesc string.
     */
    public DeliverDesc getDeliverDescInfo() {
        return deliverDescInfo;
    }

    public void setDeliverDescInfo(DeliverDesc deliverDescInfo) {
        this.deliverDescInfo = deliverDescInfo;
    }

    public ActivityInfo getTopActivityInfo() {
        return topActivityInfo;
    }

    public void setTopActivityInfo(ActivityInfo topActivityInfo) {
        this.topActivityInfo = topActivityInfo;
    }

    /**
     * Detail image URLs in list order; null until set.
     */
    public List<String> getDescriptionUrl() {
        return descriptionUrl;
    }

    public void setDescriptionUrl(List<String> descriptionUrl) {
        this.descriptionUrl = descriptionUrl;
    }
}
