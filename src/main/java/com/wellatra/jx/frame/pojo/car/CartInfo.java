/*
 * Wraps a single cart item under the name cartInfo, passing the reference through its accessors
 * unchanged.
 */
package com.wellatra.jx.frame.pojo.car;

import com.wellatra.jx.frame.pojo.BaseObj;

public class CartInfo  extends BaseObj {
    private CartListInfo cartInfo;

	public CartListInfo getCartInfo() {
		return cartInfo;
	}

	public void setCartInfo(CartListInfo cartInfo) {
		this.cartInfo = cartInfo;
	}
}
