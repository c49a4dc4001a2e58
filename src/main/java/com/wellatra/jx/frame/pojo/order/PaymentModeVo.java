/*
 * Pairs the chosen payment mode with the list of modes on offer, each a String code such as WECHAT
 * or ALIPAY.
 */
package com.wellatra.jx.frame.pojo.order;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

/**
 * 支付方式
 */
public class PaymentModeVo extends BaseObj {
    //选中的支付方式
    private String paymentMode;
    //可选支付方式 WECHAT/ALIPAY
    private List<String> paymentModeList;

    /**
     * Nothing here checks that the chosen mode appears in paymentModeList.
     */
    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public List<String> getPaymentModeList() {
        return paymentModeList;
    }

    public void setPaymentModeList(List<String> paymentModeList) {
        this.paymentModeList = paymentModeList;
    }
}
