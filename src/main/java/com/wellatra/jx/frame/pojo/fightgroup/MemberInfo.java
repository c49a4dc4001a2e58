/*
 * One member who joined a group buy, identified by wid and shown with a head image.
 */
package com.wellatra.jx.frame.pojo.fightgroup;

import com.wellatra.jx.frame.pojo.BaseObj;

/**
 * 拼团成员
 */
public class MemberInfo extends BaseObj {
    //用户id
    private String wid;
    //头像
    private String headImg;

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }
}
