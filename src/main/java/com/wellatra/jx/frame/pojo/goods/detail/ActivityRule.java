/*
 * Activity rule text: a title and its content lines.
 */
package com.wellatra.jx.frame.pojo.goods.detail;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

/**
 * 活动规则
 */
public class ActivityRule extends BaseObj {
    //规则标题
    private String ruleTitle;
    //规则内容
    private List<String> ruleContents;

    public String getRuleTitle() {
        return ruleTitle;
    }

    public void setRuleTitle(String ruleTitle) {
        this.ruleTitle = ruleTitle;
    }

    /**
     * One String per rule line, shown in list order; null until set.
     */
    public List<String> getRuleContents() {
        return ruleContents;
    }

    public void setRuleContents(List<String> ruleContents) {
        this.ruleContents = ruleContents;
    }
}
