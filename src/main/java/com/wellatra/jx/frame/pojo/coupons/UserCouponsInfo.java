/*
 * Describes a user coupon by name, ids, amounts, validity range, rule text and flags, all kept as
 * Strings, plus a list of further UserCouponsInfo objects so one instance can contain others. It
 * shares several fields with UserCouponVO but adds couponId, everyAmount, rule, isApp, couponType
 * and selected, so the two types are not interchangeable. The accessors store and return values
 * unchanged, with no parsing or checks.
 */
package com.wellatra.jx.frame.pojo.coupons;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

public class UserCouponsInfo extends BaseObj {
    /**优惠券名称*/
    private String couponName;

	private String couponId;

    /**用户优惠券id*/
    private String userCouponId;
    /**优惠券减免金额*/
    private String valueAmount;
    /**优惠券使用有效期范围*/
    private String useTimeRange;
    /**优惠条件*/
    private String everyInfo;

    private String everyAmount;

    private String rule;

    private String isApp;
    
    private String couponType;
    /**是否可选，1为可选，0为不可选*/
    private String selected;
    
    private List<UserCouponsInfo> userCouponList;

	/**
	 * The nested list holds objects of this same type, so code walking it recursively must stop on
	 * a null or empty list; the reference is returned as stored, not copied.
	 */
	public List<UserCouponsInfo> getUserCouponList() {
		return userCouponList;
	}

	public void setUserCouponList(List<UserCouponsInfo> userCouponList) {
		this.userCouponList = userCouponList;
	}

	public String getCouponName() {
		return couponName;
	}

	public void setCouponName(String couponName) {
		this.couponName = couponName;
	}

	public String getEveryAmount() {
		return everyAmount;
	}

	public void setEveryAmount(String everyAmount) {
		this.everyAmount = everyAmount;
	}

	public String getEveryInfo() {
		return everyInfo;
	}

	public void setEveryInfo(String everyInfo) {
		this.everyInfo = everyInfo;
	}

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

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public String getIsApp() {
		return isApp;
	}

	public void setIsApp(String isApp) {
		this.isApp = isApp;
	}

	public String getUserCouponId() {
		return userCouponId;
	}

	public void setUserCouponId(String userCouponId) {
		this.userCouponId = userCouponId;
	}

	/**
	 * selected is a String, not a boolean, so a check must compare it against the text "1" from
	 * the field note, and null means it was never set.
	 */
	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	public String getCouponId() {
		return couponId;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public String getCouponType() {
		return couponType;
	}

	public void setCouponType(String couponType) {
		this.couponType = couponType;
	}

}
