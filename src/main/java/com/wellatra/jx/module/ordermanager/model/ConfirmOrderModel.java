/*
 * Builds the request maps for confirming, submitting and paying for an order, using an OrderApi
 * created with the given lifecycle event. cartOrders and orderAdd send the same address, goods,
 * coupon, remark, invoice and payment-mode fields, and orderAdd also sends placeOrderId. sendPay
 * and getIsFinishPay handle payment. Values go in unchanged, lists and the invoice object as
 * objects, and a null argument still appears under its key.
 */
package com.wellatra.jx.module.ordermanager.model;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.coupons.UserCouponsInfo;
import com.wellatra.jx.frame.pojo.order.ConfirmOrderVo;
import com.wellatra.jx.frame.pojo.order.CreateOrderInvoiceDto;
import com.wellatra.jx.frame.pojo.order.OrderAdaptorVo;
import com.wellatra.jx.frame.pojo.order.add.OrderAdd;
import com.wellatra.jx.frame.pojo.order.pay.PayFinishVo;
import com.wellatra.jx.frame.pojo.order.pay.PayResultInfo;
import com.wellatra.jx.module.ordermanager.client.OrderApi;
import com.wellatra.jx.module.ordermanager.contract.ConfirmOrderContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description : 确认订单
 *
 */

public class ConfirmOrderModel extends ConfirmOrderContract.Model {

    private OrderApi orderApi;

    public ConfirmOrderModel(LifecycleEvent lifecycleEvent) {
        this.orderApi = NetworkClientManager.getInstance().create(OrderApi.class, lifecycleEvent);
    }

    @Override
    public Flowable<BaseResponse<ConfirmOrderVo>> cartOrders(String fromWhere, String addressId, ArrayList<OrderAdaptorVo> orderVoAdaptorList, ArrayList<UserCouponsInfo> orderCouponList, String remark, CreateOrderInvoiceDto createOrderInvoiceDto, String payMentMode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("fromWhere", fromWhere);
        params.put("addressId", addressId);
        // The key differs from the parameter name: the adaptor list goes under orderVoList and the
        // coupon list under couponVoList.
        params.put("orderVoList", orderVoAdaptorList);
        params.put("couponVoList", orderCouponList);
        params.put("remark", remark);
        params.put("createOrderInvoiceDto", createOrderInvoiceDto);
        // The key is spelled paymentMode, although the parameter is payMentMode.
        params.put("paymentMode", payMentMode);
        return orderApi.cartOrders(params);
    }

    @Override
    public Flowable<BaseResponse<OrderAdd>> orderAdd(String fromWhere, String addressId, ArrayList<OrderAdaptorVo> orderVoAdaptorList, String placeOrderId, String remark, CreateOrderInvoiceDto createOrderInvoiceDto, String payMentMode, ArrayList<UserCouponsInfo> orderSelectedCouponList) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("fromWhere", fromWhere);
        params.put("addressId", addressId);
        params.put("orderVoList", orderVoAdaptorList);
        // placeOrderId is the only key sent here that cartOrders does not send.
        params.put("placeOrderId", placeOrderId);
        params.put("remark", remark);
        params.put("createOrderInvoiceDto", createOrderInvoiceDto);
        params.put("paymentMode", payMentMode);
        // The coupon list is the last parameter here, but it uses the same couponVoList key as
        // cartOrders.
        params.put("couponVoList", orderSelectedCouponList);

        return orderApi.orderAdd(params);
    }

    @Override
    public Flowable<BaseResponse<PayResultInfo>> sendPay(String orderNo, String paymentNo, String paymentMode, String needPay) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("paymentNo", paymentNo);
        params.put("paymentMode", paymentMode);
        // needPay stays a string; it is not parsed or formatted here.
        params.put("needPay", needPay);

        return orderApi.sendPay(params);
    }

    @Override
    public Flowable<BaseResponse<PayFinishVo>> getIsFinishPay(String paymentNo, String count) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("paymentNo", paymentNo);
        // count is passed through as the string received.
        params.put("count", count);

        return orderApi.getIsFinishPay(params);
    }
}
