/*
 * Describes one goods entry for the component list. It adds buttons, name, sub-name, two prices
 * and tags to the fields inherited from ComponentBaseVO, plus two boolean flags, isLastItem and
 * isFristItem.
 */
package com.wellatra.jx.frame.pojo.maps;

import com.wellatra.jx.frame.pojo.goods.detail.GoodsTagInfo;

import java.util.List;

/**
 * 商品组件信息
 */
public class GoodsInfoVO extends ComponentBaseVO {

    /**
     * List of ButtonVO, each a ComponentInfoVO subtype; stored as given and null until set.
     */
    private List<ButtonVO> btns;

    //名称
    private String name;
    //副名称
    private String subName;
    //市场价格
    private String marketPrice;
    //销售价格
    private String salePrice;
    //商品标签集合
    private List<GoodsTagInfo> tagInfoList;
    /**
     * 是否为底部数据
     */
    private boolean isLastItem;

    /**
     * Defaults to false; nothing here stops this and isLastItem from both being true.
     */
    private boolean isFristItem;


    public List<ButtonVO> getBtns() {
        return btns;
    }

    public void setBtns(List<ButtonVO> btns) {
        this.btns = btns;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Prices are kept as strings and stored exactly as supplied, so no arithmetic, rounding or
     * comparison of marketPrice and salePrice happens here.
     */
    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public List<GoodsTagInfo> getTagInfoList() {
        return tagInfoList;
    }

    public void setTagInfoList(List<GoodsTagInfo> tagInfoList) {
        this.tagInfoList = tagInfoList;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setIsLastItem(boolean isLastItem) {
        this.isLastItem = isLastItem;
    }

    public boolean isLastItem() {
        return isLastItem;
    }

    public boolean isFristItem() {
        return isFristItem;
    }

    /**
     * Assigns without this. because the parameter name fristItem differs from the field
     * isFristItem.
     */
    public void setFristItem(boolean fristItem) {
        isFristItem = fristItem;
    }
}
