/*
 * Group-buy state for display: a status, the group size, an HTML title and the members who have
 * joined.
 */
package com.wellatra.jx.frame.pojo.fightgroup;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

/**
 * 拼团信息
 */
public class GroupBuyInfo extends BaseObj {
    //拼团状态, 2、3 不显示倒计时
    private int grouponStatus;
    //成团人数
    private int grouponNum;
    //拼团标题(html)
    private String title;
    //已参团成员
    private List<MemberInfo> members;

    public int getGrouponStatus() {
        return grouponStatus;
    }

    public void setGrouponStatus(int grouponStatus) {
        this.grouponStatus = grouponStatus;
    }

    public int getGrouponNum() {
        return grouponNum;
    }

    public void setGrouponNum(int grouponNum) {
        this.grouponNum = grouponNum;
    }

    /**
     * Contains HTML markup, so render it through an HTML parser instead of as plain text.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Null until set; nothing here ties its size to grouponNum.
     */
    public List<MemberInfo> getMembers() {
        return members;
    }

    public void setMembers(List<MemberInfo> members) {
        this.members = members;
    }
}
