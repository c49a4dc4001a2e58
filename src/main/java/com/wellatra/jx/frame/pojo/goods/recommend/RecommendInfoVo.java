/*
 * Wraps the list of RecommendInfo entries for a goods detail page; the list reference is stored
 * and returned unchanged, and is null if never set.
 */
package com.wellatra.jx.frame.pojo.goods.recommend;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

/**
 * 商品详情的推荐信息
 */
public class RecommendInfoVo extends BaseObj {
    //推荐列表
    private List<RecommendInfo> recommendInfoList;

    public List<RecommendInfo> getRecommendInfoList() {
        return recommendInfoList;
    }

    public void setRecommendInfoList(List<RecommendInfo> recommendInfoList) {
        this.recommendInfoList = recommendInfoList;
    }
}
