/*
 * Designer profile for goods detail: head image, name, description and a list of honors.
 */
package com.wellatra.jx.frame.pojo.goods.detail;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

/**
 * 设计师信息
 */
public class DesignerInfo extends BaseObj {
    //头像
    private String headImg;
    //名字
    private String name;
    //描述
    private String desc;
    //荣誉
    private List<AwardInfo> awards;

    /**
     * Head image as a URL string.
     */
    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Each honor is an AwardInfo with its own title and icon; null until set.
     */
    public List<AwardInfo> getAwards() {
        return awards;
    }

    public void setAwards(List<AwardInfo> awards) {
        this.awards = awards;
    }
}
