/*
 * Holds the options for paying one payment number: the list of allowed modes and a FreeVo. When
 * the FreeVo carries a message, no payment needs to be started.
 */
package com.wellatra.jx.frame.pojo.order.pay;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.List;

/**
 * 支付方式列表
 */
public class PayListResultVo extends BaseObj {
    //支付单号
    private String paymentNo;
    //可用的支付方式 WECHAT/ALIPAY
    private List<String> paymentModeList;
    //免支付信息, message 不为空时无需调起支付
    private FreeVo freeVo;

    public String getPaymentNo() {
        return paymentNo;
    }

    public void setPaymentNo(String paymentNo) {
        this.paymentNo = paymentNo;
    }

    public List<String> getPaymentModeList() {
        return paymentModeList;
    }

    public void setPaymentModeList(List<String> paymentModeList) {
        this.paymentModeList = paymentModeList;
    }

    /**
     * Null when not set, so check both freeVo and its message before skipping payment.
     */
    public FreeVo getFreeVo() {
        return freeVo;
    }

    public void setFreeVo(FreeVo freeVo) {
        this.freeVo = freeVo;
    }

    /**
     * 免支付信息
     */
    public static class FreeVo {
        //提示
        private String message;

        /**
         * Returns the hint text; FreeVo is a static nested class and keeps no link back to its
         * outer object.
         */
        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
