/*
 * Wraps one cart item under the name disCarInfo, passing the reference through unchanged; it is
 * null until set.
 */
package com.wellatra.jx.frame.pojo.car;

import com.wellatra.jx.frame.pojo.BaseObj;

public class DisableCarInfo extends BaseObj {
	
	private CartListInfo disCarInfo;

	public CartListInfo getDisCarInfo() {
		return disCarInfo;
	}

	public void setDisCarInfo(CartListInfo disCarInfo) {
		this.disCarInfo = disCarInfo;
	}

}
