/*
 * Wraps a list of AddressAdaptorVo objects in one holder; the setter and getter pass the list
 * reference through unchanged, and it stays null until set.
 */
package com.wellatra.jx.frame.pojo.address;

import com.wellatra.jx.frame.pojo.BaseObj;
import com.wellatra.jx.frame.pojo.order.AddressAdaptorVo;

import java.util.List;

public class AddressList extends BaseObj {
	private List<AddressAdaptorVo> addressList;

	public List<AddressAdaptorVo> getAddressList() {
		return addressList;
	}

	public void setAddressList(List<AddressAdaptorVo> addressList) {
		this.addressList = addressList;
	}

}
