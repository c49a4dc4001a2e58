/*
 * Models one cart line on top of BasicGoods, adding cart-specific fields with plain accessors and
 * no logic. Through cartListInfoList a line can hold further lines of the same type, so items may
 * form a tree. The int and boolean fields default to 0 and false when never set, and that cannot
 * be told apart from an explicit zero or false.
 */
package com.wellatra.jx.frame.pojo.car;

import com.wellatra.jx.frame.pojo.goods.basic.BasicGoods;

import java.util.List;

/**购物车列表(x cart-list/create)商品信息（暂支持普通，闪购，组合套餐商品（含普通和闪购））*/
public class CartListInfo extends BasicGoods{

	/**购物车条目id*/
    private String cartItemId;
    /**商品主图*/
    private String skuImg;
    /**加入购物车的商品类型 1：普通商品；2：Y人气，3：X闪购<p/>以下新趴货类型 10：王牌已下架 11：热销已下架 12：劲爆已下架 13：猛料已下架 14：人气22已下架 15：人气49已下架 16：人气99已下架 17：新人专享已下架 18：一元购已下架20：怡家18已下架 21：怡家49已下架 22：怡家99已下架*/
    private int goodsType;
    /**是否有效 1有效*/
    private int type;
    /**购买数 大于限购时  指单个  小于时  指总数*/
    private int skuQuantity;
    /**禁用时 提示语*/
    private String disAbleInfo;
    /**是否选中*/
    private boolean selected;
    /**当前库存*/
    private int currentStock;
    /**滑动显示标签 如限购专区*/
    private String segue;
    /**同类商品*/
    private List<CartListInfo> cartListInfoList;


    public String getCartItemId() {
		return cartItemId;
	}

	public void setCartItemId(String cartItemId) {
		this.cartItemId = cartItemId;
	}

	public String getSkuImg() {
		return skuImg;
	}

	public void setSkuImg(String skuImg) {
		this.skuImg = skuImg;
	}

	public int getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(int goodsType) {
		this.goodsType = goodsType;
	}

	/**
	 * Validity is kept apart from goodsType, so a check for a usable line should test this value
	 * for 1 rather than infer validity from the goods type codes.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getSkuQuantity() {
		return skuQuantity;
	}

	public void setSkuQuantity(int skuQuantity) {
		this.skuQuantity = skuQuantity;
	}

	public String getDisAbleInfo() {
		return disAbleInfo;
	}

	public void setDisAbleInfo(String disAbleInfo) {
		this.disAbleInfo = disAbleInfo;
	}

	/**
	 * Each nested line is itself a CartListInfo and may carry its own list, so code walking this
	 * recursively must stop at a null or empty list.
	 */
	public List<CartListInfo> getCartListInfoList() {
		return cartListInfoList;
	}

	public void setCartListInfoList(List<CartListInfo> cartListInfoList) {
		this.cartListInfoList = cartListInfoList;
	}

	/**
	 * selected is a primitive boolean, so a new line starts unselected until setSelected(true) is
	 * called.
	 */
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getCurrentStock() {
		return currentStock;
	}

	public void setCurrentStock(int currentStock) {
		this.currentStock = currentStock;
	}

	public String getSegue() {
		return segue;
	}

	public void setSegue(String segue) {
		this.segue = segue;
	}
}
