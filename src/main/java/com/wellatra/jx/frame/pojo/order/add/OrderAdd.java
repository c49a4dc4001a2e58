/*
 * Holds the result of placing an order: the order number, the payment number, the amount to pay
 * and a flag for a freshly placed order.
 */
package com.wellatra.jx.frame.pojo.order.add;

import com.wellatra.jx.frame.pojo.BaseObj;

/**
 * 下单结果
 */
public class OrderAdd extends BaseObj {
    //订单号
    private String orderNo;
    //支付单号
    private String paymentNo;
    //支付金额
    private String payAmount;
    //是否刚下单
    private boolean underSingleOrder;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
        this.paymentNo = paymentNo;
    }

    /**
     * The amount is a String, so it displays as sent but must be parsed, for example with
     * BigDecimal, before any arithmetic.
     */
    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    /**
     * Getter for underSingleOrder, a primitive boolean that reads false until set.
     */
    public boolean isUnderSingleOrder() {
        return underSingleOrder;
    }

    public void setUnderSingleOrder(boolean underSingleOrder) {
        this.underSingleOrder = underSingleOrder;
    }
}
