/*
 * Turns the order detail actions into OrderApi calls on one instance created with the given
 * lifecycle event. Each method except getServicePhone puts its argument into a new map under a
 * single key (orderNo, or orderNoList for the coupon dialog). It then returns the API's Flowable
 * unchanged, and the caller decides what to do with it.
 */
package com.wellatra.jx.module.ordermanager.model;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.order.ConfirmReceiptVo;
import com.wellatra.jx.frame.pojo.order.OrderInfo;
import com.wellatra.jx.module.home.popmanager.coupondialog.vo.CouponTipDialogVO;
import com.wellatra.jx.module.ordermanager.client.OrderApi;
import com.wellatra.jx.module.ordermanager.contract.BuyerOrderContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;

/**
 * Description ：订单详情
 *
 */

public class BuyerOrderModel extends BuyerOrderContract.Model {

    /**
     * Created once in the constructor, so every request from this model shares the same lifecycle
     * binding.
     */
    private OrderApi orderApi;

    public BuyerOrderModel(LifecycleEvent lifecycleEvent) {
        this.orderApi = NetworkClientManager.getInstance().create(OrderApi.class, lifecycleEvent);

    }

    @Override
    public Flowable<BaseResponse<OrderInfo>> getOrderDetail(String orderNo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        return orderApi.getOrderDetail(params);
    }

    @Override
    public Flowable<BaseResponse<String>> cancelOrder(String orderNo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        return orderApi.cancelOrder(params);
    }

    @Override
    public Flowable<BaseResponse<String>> deleteOrder(String orderNo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        return orderApi.deleteOrder(params);
    }

    @Override
    public Flowable<BaseResponse<String>> extendReceiptOrder(String orderNo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        return orderApi.extendReceiptOrder(params);
    }

    @Override
    public Flowable<BaseResponse<OrderInfo>> confirmReceiptOrder(String orderNo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        return orderApi.confirmReceiptOrder(params);
    }

    @Override
    public Flowable<BaseResponse<String>> getServicePhone() {
        // Passes null instead of a map, so this model sends no values for the service phone
        // request.
        return orderApi.getServicePhone(null);
    }

    @Override
    public Flowable<BaseResponse<Object>> buyOnceAgain(String orderNo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        return orderApi.buyOnceAgain(params);
    }

    @Override
    public Flowable<BaseResponse<ConfirmReceiptVo>> checkConfirmReceipt(String orderNo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        return orderApi.checkConfirmReceipt(params);
    }

    @Override
    public Flowable<BaseResponse<ConfirmReceiptVo>> checkExtendReceipt(String orderNo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        return orderApi.checkExtendReceipt(params);
    }

    @Override
    public Flowable<BaseResponse<CouponTipDialogVO>> getCouponDialogInfo(List<String> orderNoList) {
        HashMap<String, Object> params = new HashMap<>();
        // The whole list goes in as one value under orderNoList, not as one entry per order.
        params.put("orderNoList", orderNoList);
        return orderApi.couponDialogInfo(params);
    }
}
