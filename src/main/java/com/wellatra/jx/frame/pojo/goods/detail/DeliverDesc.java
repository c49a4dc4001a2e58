/*
 * Holds a delivery time description and an activity rule image URL, both strings. The URL field
 * has the same name as the one in ActivityInfo, but the two objects are set separately.
 */
package com.wellatra.jx.frame.pojo.goods.detail;

import com.wellatra.jx.frame.pojo.BaseObj;

public class DeliverDesc extends BaseObj {
    private String deliverTimeDesc;

    private String activityRuleImgUrl;

    public String getDeliverTimeDesc() {
        return deliverTimeDesc;
    }

    public void setDeliverTimeDesc(String deliverTimeDesc) {
        this.deliverTimeDesc = deliverTimeDesc;
    }

    public String getActivityRuleImgUrl() {
        return activityRuleImgUrl;
    }

    public void setActivityRuleImgUrl(String activityRuleImgUrl) {
        this.activityRuleImgUrl = activityRuleImgUrl;
    }
}
