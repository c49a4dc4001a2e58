/*
 * Holds the settlement figures shown for an order: discount, freight, pay amount, total and
 * subtotal, plus a discount message.
 */
package com.wellatra.jx.frame.pojo.order.detail;

import com.wellatra.jx.frame.pojo.BaseObj;

public class OrderSettleVo extends BaseObj {

    /**
     * Every amount is a String kept exactly as set, and the class does no arithmetic. So payAmount
     * is not worked out here from the total, discount and freight, and any agreement among them
     * rests on whoever fills them in. Callers must parse the values before computing, and parsing
     * a null or non-numeric value fails.
     */
    private String discountAmount;
    private String freightAmount;
    private String discountAmountMessage;
    private String payAmount;
    private String orderTotalAmount;
    private String orderSubtotalAmount;

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getFreightAmount() {
        return freightAmount;
    }

    public void setFreightAmount(String freightAmount) {
        this.freightAmount = freightAmount;
    }

    public String getDiscountAmountMessage() {
        return discountAmountMessage;
    }

    public void setDiscountAmountMessage(String discountAmountMessage) {
        this.discountAmountMessage = discountAmountMessage;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getOrderTotalAmount() {
        return orderTotalAmount;
    }

    public void setOrderTotalAmount(String orderTotalAmount) {
        this.orderTotalAmount = orderTotalAmount;
    }

    public String getOrderSubtotalAmount() {
        return orderSubtotalAmount;
    }

    public void setOrderSubtotalAmount(String orderSubtotalAmount) {
        this.orderSubtotalAmount = orderSubtotalAmount;
    }
}
