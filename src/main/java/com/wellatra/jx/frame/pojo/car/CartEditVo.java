/*
 * Pairs one cart item with a maximum stock figure kept as a String, unlike the int currentStock
 * inside CartListInfo, so comparing the two needs a parse first.
 */
package com.wellatra.jx.frame.pojo.car;

import com.wellatra.jx.frame.pojo.BaseObj;

public class CartEditVo extends BaseObj {

	
	private CartListInfo cartListInfo;
	private String maxStock;

	public String getMaxStock() {
		return maxStock;
	}

	public void setMaxStock(String maxStock) {
		this.maxStock = maxStock;
	}

	public CartListInfo getCartListInfo() {
		return cartListInfo;
	}

	public void setCartListInfo(CartListInfo cartListInfo) {
		this.cartListInfo = cartListInfo;
	}

}
