/*
 * Bundles the goods detail, the group-buy info and the product spec into one object for a
 * group-buy detail view. Each part is a separate reference, set on its own and null until set, so
 * consumers must check each one before use.
 */
package com.wellatra.jx.frame.pojo.fightgroup;

import com.wellatra.jx.frame.pojo.BaseObj;
import com.wellatra.jx.frame.pojo.goods.detail.AppCommonGoodsDetailInfo;
import com.wellatra.jx.frame.pojo.goods.detail.ProductSpec;

/**拼团详情*/
public class GroupDetailInfo extends BaseObj {

    /**商品信息*/
    private AppCommonGoodsDetailInfo goods;
    /**拼团信息*/
    private GroupBuyInfo groupBuy;
    /**规格信息*/
    private ProductSpec productSpec;
	public AppCommonGoodsDetailInfo getGoods() {
		return goods;
	}
	public void setGoods(AppCommonGoodsDetailInfo goods) {
		this.goods = goods;
	}
	public GroupBuyInfo getGroupBuy() {
		return groupBuy;
	}
	public void setGroupBuy(GroupBuyInfo groupBuy) {
		this.groupBuy = groupBuy;
	}
	public ProductSpec getProductSpec() {
		return productSpec;
	}
	public void setProductSpec(ProductSpec productSpec) {
		this.productSpec = productSpec;
	}
}
