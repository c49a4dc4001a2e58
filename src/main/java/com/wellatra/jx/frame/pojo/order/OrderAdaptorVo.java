/*
 * Describes one order within a confirmation: its goods, coupon and freight balances, coupon title,
 * activity type, a list of OrderGoodsVo lines and a remark. ConfirmOrderVo holds a list of these.
 * Balances are strings set from outside. Nothing here totals orderDetailList or checks the
 * balances against each other.
 */
package com.wellatra.jx.frame.pojo.order;

import com.wellatra.jx.frame.pojo.BaseObj;
import com.wellatra.jx.frame.pojo.order.detail.OrderGoodsVo;

import java.util.ArrayList;

/**
 * 生成订单模型vo类
 */

public class OrderAdaptorVo extends BaseObj {
    private String orderGoodsBalance;
    private String orderCouponBalance;
    private String orderFreightBalance;
    /**
     * A plain string; this class accepts any value.
     */
    private String activityBizType;
    private String orderCouponTitle;

    /**
     * ArrayList of OrderGoodsVo, stored as given and null until set.
     */
    private ArrayList<OrderGoodsVo> orderDetailList;

    private String remark;//卖家留言

    public String getOrderCouponBalance() {
        return orderCouponBalance;
    }

    public void setOrderCouponBalance(String orderCouponBalance) {
        this.orderCouponBalance = orderCouponBalance;
    }

    public String getOrderCouponTitle() {
        return orderCouponTitle;
    }

    public void setOrderCouponTitle(String orderCouponTitle) {
        this.orderCouponTitle = orderCouponTitle;
    }

    public String getOrderGoodsBalance() {
        return orderGoodsBalance;
    }

    public void setOrderGoodsBalance(String orderGoodsBalance) {
        this.orderGoodsBalance = orderGoodsBalance;
    }

    public String getOrderFreightBalance() {
        return orderFreightBalance;
    }

    public void setOrderFreightBalance(String orderFreightBalance) {
        this.orderFreightBalance = orderFreightBalance;
    }

    public String getActivityBizType() {
        return activityBizType;
    }

    public void setActivityBizType(String activityBizType) {
        this.activityBizType = activityBizType;
    }

    public ArrayList<OrderGoodsVo> getOrderDetailList() {
        return orderDetailList;
    }

    /**
     * The setter takes an ArrayList, so a List of another kind must be copied into one first.
     */
    public void setOrderDetailList(ArrayList<OrderGoodsVo> orderDetailList) {
        this.orderDetailList = orderDetailList;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
