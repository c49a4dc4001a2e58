/*
 * Holds the attribute list and a string-keyed map of GoodsSkuVo entries together with the goods
 * id, cart item id, selected count and selected key. All are mutable fields with accessors and no
 * logic linking them.
 */
package com.wellatra.jx.frame.pojo.goods.sku;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;
import java.util.Map;

/**
 * 规格信息
 */
public class SkuInfo extends BaseObj {

    private List<SkuAttributeInfo> attrInfos;

    /**
     * Keyed by string; selectedSku is not checked against these keys anywhere in this class.
     */
    private Map<String, GoodsSkuVo> sku;

    /**
     * Boxed Integer, so it can be null when unset, unlike the primitive selectNum.
     */
    private Integer skuType;

    private String goodsId;

    private String cartItemId;

    /**
     * Primitive int, 0 when never set; the setter accepts any value, including negatives.
     */
    private int selectNum;

    private String selectedSku;

    public String getSelectedSku() {
        return selectedSku;
    }

    public void setSelectedSku(String selectedSku) {
        this.selectedSku = selectedSku;
    }

    public List<SkuAttributeInfo> getAttrInfos() {
        return attrInfos;
    }

    public void setAttrInfos(List<SkuAttributeInfo> attrInfos) {
        this.attrInfos = attrInfos;
    }

    public Map<String, GoodsSkuVo> getSku() {
        return sku;
    }

    public void setSku(Map<String, GoodsSkuVo> sku) {
        this.sku = sku;
    }

    public Integer getSkuType() {
        return skuType;
    }

    public String getCartItemId() {
        return cartItemId;
    }

    public void setCartItemId(String cartItemId) {
        this.cartItemId = cartItemId;
    }

    public void setSkuType(Integer skuType) {
        this.skuType = skuType;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }
}
