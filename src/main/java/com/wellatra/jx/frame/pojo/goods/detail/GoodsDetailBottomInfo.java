/*
 * Goods detail bottom bar: a tip line and the list of buttons.
 */
package com.wellatra.jx.frame.pojo.goods.detail;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

/**
 * 商品详情底部栏
 */
public class GoodsDetailBottomInfo extends BaseObj {
    //提示语
    private String tips;
    //底部按钮, 一个或两个
    private List<GoodsDetailButtons> btns;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * Buttons in display order; null until set.
     */
    public List<GoodsDetailButtons> getBtns() {
        return btns;
    }

    public void setBtns(List<GoodsDetailButtons> btns) {
        this.btns = btns;
    }
}
