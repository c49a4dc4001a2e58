/*
 * Groups a title, a list of RecommendGoodsInfo entries and two float values, column and ratio, as
 * plain mutable fields behind getters and setters. Nothing here checks or relates the values.
 */
package com.wellatra.jx.frame.pojo.goods.recommend;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

public class RecommendInfo extends BaseObj {

    private String recommendTitle;
    /**
     * The setter stores the caller's list reference as given, so later changes to that list show
     * through the getter; an unset list stays null.
     */
    private List<RecommendGoodsInfo> goodsInfoList;

    /**
     * Primitive floats default to 0 when never set, so a reader can't tell an unset column or
     * ratio from an explicit zero.
     */
    private float column;

    private float ratio;

    public String getRecommendTitle() {
        return recommendTitle;
    }

    public void setRecommendTitle(String recommendTitle) {
        this.recommendTitle = recommendTitle;
    }

    public List<RecommendGoodsInfo> getGoodsInfoList() {
        return goodsInfoList;
    }

    public void setGoodsInfoList(List<RecommendGoodsInfo> goodsInfoList) {
        this.goodsInfoList = goodsInfoList;
    }

    public float getColumn() {
        return column;
    }

    public void setColumn(float column) {
        this.column = column;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
