/*
 * Goods comment page data: a summary and a list of comments.
 */
package com.wellatra.jx.frame.pojo.goods.comments;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

/**
 * 商品评价
 */
public class GoodsComments extends BaseObj {
    //评价汇总
    private CommentSummary summary;
    //评价列表
    private List<Comments> comments;

    public CommentSummary getSummary() {
        return summary;
    }

    public void setSummary(CommentSummary summary) {
        this.summary = summary;
    }

    /**
     * Each entry may carry nested merchant replies and a follow-up; the list is null until set.
     */
    public List<Comments> getComments() {
        return comments;
    }

    public void setComments(List<Comments> comments) {
        this.comments = comments;
    }
}
