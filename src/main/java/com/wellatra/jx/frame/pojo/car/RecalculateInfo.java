/*
 * Holds cart totals as four strings: a total count, a total price, a selected count and promotion
 * text. Every number is a String, so summing or comparing them means parsing first, and null means
 * the field was never set. The accessors store and return values unchanged.
 */
package com.wellatra.jx.frame.pojo.car;

import com.wellatra.jx.frame.pojo.BaseObj;

public class RecalculateInfo extends BaseObj {
    /**购物车商品内查询的是总共类型，选中状态的是商品选中的商品件数*/
    private String totalNum;
    /**购物车总金额 (选中状态)*/
    private String totalPrice;
    /**已选中商品的个数或种数*/
    private String selectNum;
    /**促销活动的相关文字信息*/
    private String promotionInfoTips;
	public String getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(String totalNum) {
		this.totalNum = totalNum;
	}
	public String getPromotionInfoTips() {
		return promotionInfoTips;
	}
	public void setPromotionInfoTips(String promotionInfoTips) {
		this.promotionInfoTips = promotionInfoTips;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	public String getSelectNum() {
		return selectNum;
	}
	public void setSelectNum(String selectNum) {
		this.selectNum = selectNum;
	}
}
