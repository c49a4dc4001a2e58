/*
 * Describes one sku by id, with its price, stock and thumbnail, all held as Strings.
 */
package com.wellatra.jx.frame.pojo.goods.sku;

import com.wellatra.jx.frame.pojo.BaseObj;

/**
 * 单个 sku 的价格和库存
 */
public class GoodsSkuVo extends BaseObj {
    /**
     * Identifies the sku that this price and stock belong to.
     */
    private String skuId;
    //价格
    private String price;
    //库存
    private String stock;
    //缩略图
    private String thumbnail;

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    /**
     * Price and stock are Strings, so a caller must parse them before doing arithmetic, and
     * parsing fails on null or non-numeric text.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
