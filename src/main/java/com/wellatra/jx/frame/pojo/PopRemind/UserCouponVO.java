/*
 * Carries one coupon entry of the kind PopRemindVO keeps in its list, with every value a String
 * and accessors that store and return it unchanged.
 */
package com.wellatra.jx.frame.pojo.PopRemind;

import com.wellatra.jx.frame.pojo.BaseObj;

public class UserCouponVO extends BaseObj {
	
	/**用户优惠券id*/
	private String userCouponId;
	/**优惠券名称*/
	private String couponName;
	/**优惠券减免金额*/
	private String valueAmount;
	/**优惠券使用有效期范围*/
	private String useTimeRange;
	/**优惠条件*/
	private String everyInfo;
	public String getUserCouponId() {
		return userCouponId;
	}
	public void setUserCouponId(String userCouponId) {
		this.userCouponId = userCouponId;
	}
	public String getCouponName() {
		return couponName;
	}
	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}
	/**
	 * The amount is kept as text and this type does no parsing or checking, so a caller doing
	 * arithmetic must parse it and handle a null or non-numeric value.
	 */
	public String getValueAmount() {
		return valueAmount;
	}
	public void setValueAmount(String valueAmount) {
		this.valueAmount = valueAmount;
	}
	public String getUseTimeRange() {
		return useTimeRange;
	}
	public void setUseTimeRange(String useTimeRange) {
		this.useTimeRange = useTimeRange;
	}
	public String getEveryInfo() {
		return everyInfo;
	}
	public void setEveryInfo(String everyInfo) {
		this.everyInfo = everyInfo;
	}
	

}
