/*
 * Category goods entry that adds a subtitle, a picture and a segue to the basic goods fields.
 */
package com.wellatra.jx.frame.pojo.category;

import com.wellatra.jx.frame.pojo.goods.basic.BasicGoods;

import java.util.List;

/**
 * 分类商品: 返回对象只用 goodsList, 列表中每一项是一个商品
 */
public class CategoryGoodsList extends BasicGoods {
    //副标题
    private String subName;
    //商品图片
    private String pictureUrl;
    //跳转
    private String segue;
    //分类下的商品
    private List<CategoryGoodsList> goodsList;

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    /**
     * Kept as an opaque string; this class does not interpret it.
     */
    public String getSegue() {
        return segue;
    }

    public void setSegue(String segue) {
        this.segue = segue;
    }

    /**
     * Each element is the same type, so items carry all BasicGoods fields plus their own nested
     * goodsList, which stays null until set.
     */
    public List<CategoryGoodsList> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<CategoryGoodsList> goodsList) {
        this.goodsList = goodsList;
    }
}
