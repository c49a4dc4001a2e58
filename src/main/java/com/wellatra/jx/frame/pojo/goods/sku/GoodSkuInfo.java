/*
 * Pairs a SkuInfo with an Integer skuType flag that tells single-sku goods from multi-sku goods.
 */
package com.wellatra.jx.frame.pojo.goods.sku;

import com.wellatra.jx.frame.pojo.BaseObj;

/**
 * 商品的 sku 信息
 */
public class GoodSkuInfo extends BaseObj {
    //0 单sku 1 多sku
    private Integer skuType;
    //sku 信息
    private SkuInfo skuInfo;

    /**
     * Boxed Integer, so it is null when absent; unboxing it to an int without a check would throw.
     */
    public Integer getSkuType() {
        return skuType;
    }

    public void setSkuType(Integer skuType) {
        this.skuType = skuType;
    }

    public SkuInfo getSkuInfo() {
        return skuInfo;
    }

    public void setSkuInfo(SkuInfo skuInfo) {
        this.skuInfo = skuInfo;
    }
}
