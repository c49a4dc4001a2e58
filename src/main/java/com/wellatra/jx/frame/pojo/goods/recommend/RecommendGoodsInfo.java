/*
 * Adds one string, segue, to the inherited goods fields, read and written through a plain getter
 * and setter.
 */
package com.wellatra.jx.frame.pojo.goods.recommend;

import com.wellatra.jx.frame.pojo.goods.basic.BasicGoods;

public class RecommendGoodsInfo extends BasicGoods {

    private String segue;

    public String getSegue() {
        return segue;
    }

    public void setSegue(String segue) {
        this.segue = segue;
    }
}
