/*
 * Pairs a user's comment with header info on the order and goods it belongs to.
 */
package com.wellatra.jx.frame.pojo.goods.comments;

import com.wellatra.jx.frame.pojo.BaseObj;

/**
 * 用户对某个订单商品的评价详情
 */
public class CommentsDetail extends BaseObj {
    //用户的评价
    private Comments comments;
    //评价的订单和商品
    private CommentsHeaderInfo bizGoodsComments;

    public Comments getComments() {
        return comments;
    }

    public void setComments(Comments comments) {
        this.comments = comments;
    }

    /**
     * The field is named bizGoodsComments but typed CommentsHeaderInfo; the accessor names follow
     * the field.
     */
    public CommentsHeaderInfo getBizGoodsComments() {
        return bizGoodsComments;
    }

    public void setBizGoodsComments(CommentsHeaderInfo bizGoodsComments) {
        this.bizGoodsComments = bizGoodsComments;
    }
}
