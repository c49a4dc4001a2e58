package com.wellatra.jx.frame.pojo.coupons;

/**
 * 我的优惠券-附加信息
 *
 */
public class MyCouponsExtraInfo {

}
