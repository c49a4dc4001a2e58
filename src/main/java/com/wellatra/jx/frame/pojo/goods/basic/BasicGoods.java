/*
 * Shared goods fields that CategoryGoodsList and GoodsDetailInfo extend: ids for goods, sku,
 * activity and group buy, plus name, images, prices, quantity, tags and delivery text. Every value
 * is a plain field with a getter and a setter and no validation.
 */
package com.wellatra.jx.frame.pojo.goods.basic;

import com.wellatra.jx.frame.pojo.BaseObj;
import com.wellatra.jx.frame.pojo.goods.detail.GoodsTagInfo;

import java.util.List;

/**
 * 商品的基本信息, 购物车、订单、推荐等商品都在此基础上扩展
 */
public class BasicGoods extends BaseObj {
    //商品id
    private String goodsId;
    //skuId
    private String skuId;
    //活动id
    private String activityId;
    //拼团id
    private String grouponId;
    //商品名称
    private String name;
    //商品图片
    private List<String> goodsImages;
    //规格描述
    private String skuSummary;
    //购买数量
    private String number;
    //销售价
    private String salePrice;
    //市场价
    private String marketPrice;
    //商品标签
    private List<GoodsTagInfo> tagInfoList;
    //发货描述
    private String deliverDesc;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * Ids are kept as Strings, so compare them with equals, not ==.
     */
    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getGrouponId() {
        return grouponId;
    }

    public void setGrouponId(String grouponId) {
        this.grouponId = grouponId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Image URLs in list order; null until set.
     */
    public List<String> getGoodsImages() {
        return goodsImages;
    }

    public void setGoodsImages(List<String> goodsImages) {
        this.goodsImages = goodsImages;
    }

    public String getSkuSummary() {
        return skuSummary;
    }

    public void setSkuSummary(String skuSummary) {
        this.skuSummary = skuSummary;
    }

    /**
     * The quantity is a String, so parse it before any arithmetic and expect null or non-numeric
     * text.
     */
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Prices are Strings as received, so formatting and arithmetic need parsing first, for example
     * new BigDecimal("12.50").
     */
    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    /**
     * Each tag has its own type, titles and icon URLs; the list is null until set.
     */
    public List<GoodsTagInfo> getTagInfoList() {
        return tagInfoList;
    }

    public void setTagInfoList(List<GoodsTagInfo> tagInfoList) {
        this.tagInfoList = tagInfoList;
    }

    /**
     * A plain description string; GoodsDetailInfo adds a separate structured deliverDescInfo.
     */
    public String getDeliverDesc() {
        return deliverDesc;
    }

    public void setDeliverDesc(String deliverDesc) {
        this.deliverDesc = deliverDesc;
    }
}
