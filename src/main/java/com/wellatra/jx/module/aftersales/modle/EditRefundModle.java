/*
 * Implements the refund-editing model on an AftersalesApi created for the caller's lifecycle
 * event. The apply and modify calls build a new parameter map for each request, and commit passes
 * the RefundInfo straight through. Each method returns the api's Flowable without adding
 * operators.
 */
package com.wellatra.jx.module.aftersales.modle;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.refund.EditRefund;
import com.wellatra.jx.frame.pojo.refund.RefundInfo;
import com.wellatra.jx.module.aftersales.AftersalesApi;
import com.wellatra.jx.module.aftersales.contract.EditRefundContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

public class EditRefundModle extends EditRefundContract.Model {
    private AftersalesApi api;

    public EditRefundModle(LifecycleEvent lifecycleEvent) {
        api = NetworkClientManager.getInstance().create(AftersalesApi.class, lifecycleEvent);
    }

    @Override
    public Flowable<BaseResponse<EditRefund>> applyRefund(String orderNo, String orderDetailNo) {
        // Both keys always go into the map, and a null orderDetailNo is still stored because
        // HashMap accepts null values.
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("orderDetailNo", orderDetailNo);
        return api.applyRefund(params);
    }

    @Override
    public Flowable<BaseResponse<EditRefund>> modifyRefundGoods(String orderNo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("refundNo", orderNo);
        return api.modifyRefundGoods(params);
    }

    @Override
    public Flowable<BaseResponse<RefundInfo>> commitRefund(RefundInfo refundInfo) {
        // This is the same api call that the cancel-order model makes with a RefundInfo.
        return api.commitRefund(refundInfo);
    }
}
