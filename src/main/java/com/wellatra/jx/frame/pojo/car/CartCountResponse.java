/*
 * Wraps the cart's total item count.
 */
package com.wellatra.jx.frame.pojo.car;

import com.wellatra.jx.frame.pojo.BaseObj;

/**
 * 购物车商品总数 (/trade/cart/count, /trade/cart/add)
 */
public class CartCountResponse extends BaseObj {
    /**
     * Primitive int, so it reads 0 until a value is set.
     */
    private int totalNum;

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
