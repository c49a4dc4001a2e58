/*
 * Serializable holder for what the sku dialog returns: the cart item and goods ids, the chosen
 * spec names, the chosen quantity and the chosen sku.
 */
package com.wellatra.jx.module.goodsdetail.sku;

import com.wellatra.jx.frame.pojo.goods.sku.GoodsSkuVo;

import java.io.Serializable;

/**
 * SkuDialog 的选择结果：随 EXTRA_RESULT_KEY 以 Serializable 返回给调用方
 */
public class ResultModel implements Serializable {
    private String cartItemId;
    private String goodsId;
    /**
     * The array is stored and returned as the same reference, so a caller that changes it changes
     * this result too.
     */
    private String[] selectNames;
    /**
     * This is a primitive int, so an unset count reads as 0 rather than null.
     */
    private int selectCount;
    private GoodsSkuVo goodsSkuVo;

    public String getCartItemId() {
        return cartItemId;
    }

    public void setCartItemId(String cartItemId) {
        this.cartItemId = cartItemId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String[] getSelectNames() {
        return selectNames;
    }

    public void setSelectNames(String[] selectNames) {
        this.selectNames = selectNames;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public GoodsSkuVo getGoodsSkuVo() {
        return goodsSkuVo;
    }

    public void setGoodsSkuVo(GoodsSkuVo goodsSkuVo) {
        this.goodsSkuVo = goodsSkuVo;
    }
}
