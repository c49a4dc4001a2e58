/*
 * Holds the data for a popup reminder as plain fields with getters and setters and no logic, so
 * each value read back is the one last set. The isPop, isJump and jumpId fields are boxed
 * Integers, so they read as null until set, and code comparing them to 0 or 1 must guard for that.
 * The coupon list is stored and returned as the same reference, with no copy made.
 */
package com.wellatra.jx.frame.pojo.PopRemind;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

public class PopRemindVO extends BaseObj {
	/**是否弹窗 0：不弹窗，1：弹窗*/
	private Integer isPop;
	/**是否跳转 0:无跳转，1：有跳转*/
	private Integer isJump;
	/**跳转页面id*/
	private Integer jumpId;
	/**优惠券列表*/
	private List<UserCouponVO> userCouponList;
	/**按钮文案*/
	private String buttonText;
	private String remindBackground;
	private String remindDownImg;
	private String segue;
	public Integer getIsPop() {
		return isPop;
	}
	public void setIsPop(Integer isPop) {
		this.isPop = isPop;
	}
	public Integer getIsJump() {
		return isJump;
	}
	public void setIsJump(Integer isJump) {
		this.isJump = isJump;
	}
	public Integer getJumpId() {
		return jumpId;
	}
	public void setJumpId(Integer jumpId) {
		this.jumpId = jumpId;
	}
	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object; it
	 * is null until setUserCouponList is called.
	 */
	public List<UserCouponVO> getUserCouponList() {
		return userCouponList;
	}
	public void setUserCouponList(List<UserCouponVO> userCouponList) {
		this.userCouponList = userCouponList;
	}
	public String getButtonText() {
		return buttonText;
	}
	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}
	public String getRemindBackground() {
		return remindBackground;
	}
	public void setRemindBackground(String remindBackground) {
		this.remindBackground = remindBackground;
	}
	public String getRemindDownImg() {
		return remindDownImg;
	}
	public void setRemindDownImg(String remindDownImg) {
		this.remindDownImg = remindDownImg;
	}
	public String getSegue() {
		return segue;
	}
	public void setSegue(String segue) {
		this.segue = segue;
	}
	
	
}
