/*
 * Carries the header data for a comment: the order and goods it concerns, an int score, its tip
 * text and a list of selected images. The fields are plain storage with no checks, so a score of 0
 * is both the default and a value a caller could set.
 */
package com.wellatra.jx.frame.pojo.goods.comments;

import com.wellatra.jx.frame.pojo.BaseObj;
import com.wellatra.jx.frame.pojo.goods.basic.BasicGoods;
import com.wellatra.jx.frame.pojo.order.OrderInfo;

import java.util.List;

/**
 * Description:评论Header数据模型
 */
public class CommentsHeaderInfo extends BaseObj {
    /**
     * 商品订单数据模型
     */
    private OrderInfo order;

    /**
     * 商品数据模型
     */
    private BasicGoods goods;

    /**
     * 分数
     */
    private int score;

    /**
     * 提示语
     */
    private String scoreTips;

    /**
     * 已选择图片
     */
    private List<String> images;

    public OrderInfo getOrder() {
        return order;
    }

    public void setOrder(OrderInfo order) {
        this.order = order;
    }

    public BasicGoods getGoods() {
        return goods;
    }

    public void setGoods(BasicGoods goods) {
        this.goods = goods;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getScoreTips() {
        return scoreTips;
    }

    public void setScoreTips(String scoreTips) {
        this.scoreTips = scoreTips;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Keeps the caller's list rather than a copy, so images added to that list later also appear
     * here.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

}
