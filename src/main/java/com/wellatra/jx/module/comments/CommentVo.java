/*
 * Serializable holder that carries an order and a goods item to comment pages through its getters
 * and setters; both references are kept as given and are null until set.
 */
package com.wellatra.jx.module.comments;

import com.wellatra.jx.frame.pojo.goods.basic.BasicGoods;
import com.wellatra.jx.frame.pojo.order.OrderInfo;

import java.io.Serializable;

/**
 * 评价相关页面参数：订单（orderNo）与商品（goodsId、skuId、goodsImages）
 */
public class CommentVo implements Serializable {
    private OrderInfo order;
    private BasicGoods goods;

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
}
