/*
 * One goods tag: an int type with lists of title texts and icon URLs.
 */
package com.wellatra.jx.frame.pojo.goods.detail;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

/**
 * 商品标签
 */
public class GoodsTagInfo extends BaseObj {
    //标签类型
    private int type;
    //标签文字
    private List<String> titles;
    //标签图标
    private List<String> iconUrls;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * titles and iconUrls are separate lists and nothing here keeps their lengths equal, so check
     * bounds when indexing one by the other.
     */
    public List<String> getTitles() {
        return titles;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public List<String> getIconUrls() {
        return iconUrls;
    }

    public void setIconUrls(List<String> iconUrls) {
        this.iconUrls = iconUrls;
    }
}
