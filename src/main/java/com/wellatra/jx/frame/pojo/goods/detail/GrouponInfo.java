/*
 * Group-buy rule info: a title, extra description lines and a rule image URL.
 */
package com.wellatra.jx.frame.pojo.goods.detail;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

/**
 * 拼团规则信息
 */
public class GrouponInfo extends BaseObj {
    //拼团规则标题
    private String title;
    //描述信息
    private List<String> extInfo;
    //拼团规则图片
    private String activityRuleImgUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * One String per description line; null until set.
     */
    public List<String> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(List<String> extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * A single image URL, unlike the list-valued fields.
     */
    public String getActivityRuleImgUrl() {
        return activityRuleImgUrl;
    }

    public void setActivityRuleImgUrl(String activityRuleImgUrl) {
        this.activityRuleImgUrl = activityRuleImgUrl;
    }
}
