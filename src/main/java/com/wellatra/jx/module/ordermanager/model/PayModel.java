/*
 * Builds payment request maps on an OrderApi created with the given lifecycle event.
 * getPaymentList sends the order number, payment number and amount. sendPay adds a payment mode
 * and a needPay value, and getIsFinishPay sends a payment number and count, using the same keys as
 * ConfirmOrderModel.
 */
package com.wellatra.jx.module.ordermanager.model;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.order.pay.PayFinishVo;
import com.wellatra.jx.frame.pojo.order.pay.PayListResultVo;
import com.wellatra.jx.frame.pojo.order.pay.PayResultInfo;
import com.wellatra.jx.module.ordermanager.client.OrderApi;
import com.wellatra.jx.module.ordermanager.contract.PayContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

/**
 * Description : 支付
 *
 */

public class PayModel extends PayContract.Model {

    private OrderApi orderApi;

    public PayModel(LifecycleEvent lifecycleEvent) {
        this.orderApi = NetworkClientManager.getInstance().create(OrderApi.class, lifecycleEvent);
    }

    @Override
    public Flowable<BaseResponse<PayListResultVo>> getPaymentList(String orderNo, String paymentNo, String payAmount) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("paymentNo", paymentNo);
        // payAmount stays a string, with no parsing or rounding here.
        params.put("payAmount", payAmount);

        return orderApi.getPaymentList(params);
    }

    @Override
    public Flowable<BaseResponse<PayResultInfo>> sendPay(String orderNo, String paymentNo, String paymentMode, String needPay) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("paymentNo", paymentNo);
        params.put("paymentMode", paymentMode);
        params.put("needPay", needPay);

        return orderApi.sendPay(params);
    }

    @Override
    public Flowable<BaseResponse<PayFinishVo>> getIsFinishPay(String paymentNo, String count) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("paymentNo", paymentNo);
        params.put("count", count);

        return orderApi.getIsFinishPay(params);
    }
}
