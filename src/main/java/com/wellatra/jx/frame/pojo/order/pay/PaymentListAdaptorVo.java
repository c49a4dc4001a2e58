/*
 * Models one selectable payment choice: icon resource id, display name, payment mode, trade id,
 * product number and a selected marker, plus two mode checks.
 */
package com.wellatra.jx.frame.pojo.order.pay;

import com.wellatra.jx.frame.pojo.BaseObj;

/**
 * 支付选择实体类
 */

public class PaymentListAdaptorVo extends BaseObj {

    private int resId;
    private String name;
    private String paymentMode;
    private String tradeId;
    private String productNo;
    /**
     * isSelected is a String, not a boolean, so callers compare its text rather than test it
     * directly. It is null until setIsSelected runs.
     */
    private String isSelected;

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public PaymentListAdaptorVo() {
    }

    /**
     * Leaves paymentMode null, so isWeiPayType and isAliPayType both return false for an object
     * built this way until setPaymentMode is called.
     */
    public PaymentListAdaptorVo(int resId, String name) {
        this.resId = resId;
        this.name = name;
    }

    public PaymentListAdaptorVo(int resId, String name, String paymentMode) {
        this.resId = resId;
        this.name = name;
        this.paymentMode = paymentMode;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    /**
     * Calling equals on the literal keeps this from throwing when paymentMode is null. The match
     * is exact and case-sensitive, so "wechat" returns false.
     */
    public boolean isWeiPayType() {
        return "WECHAT".equals(this.paymentMode);
    }

    public boolean isAliPayType() {
        return "ALIPAY".equals(this.paymentMode);
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
