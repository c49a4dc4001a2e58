/*
 * Serializable holder passing a goods id and an optional comment type between pages; type is a
 * boxed Integer so it can stay null.
 */
package com.wellatra.jx.module.comments;

import java.io.Serializable;

/**
 * 评价列表页参数：商品 id 与评价分类（可为空）
 */
public class CommentListVo implements Serializable {
    private String goodsId;
    private Integer type;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
