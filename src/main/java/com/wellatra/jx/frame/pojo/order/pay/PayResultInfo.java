package com.wellatra.jx.frame.pojo.order.pay;

import com.wellatra.jx.frame.pojo.BaseObj;

import java.util.Map;

/**
 * 发起支付的结果
 */
public class PayResultInfo extends BaseObj {
    //调起支付的参数
    private Map<String, Object> payInfo;

    public Map<String, Object> getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(Map<String, Object> payInfo) {
        this.payInfo = payInfo;
    }
}
