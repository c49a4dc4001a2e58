/*
 * Implements the cancel-order model on top of the after-sales API. The constructor builds an api
 * instance bound to a lifecycle event. Each method either packs its argument into a parameter map
 * or passes the object straight through, and it returns the api's Flowable unchanged.
 */
package com.wellatra.jx.module.aftersales.modle;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.refund.OrderRefundApplyInfo;
import com.wellatra.jx.frame.pojo.refund.RefundInfo;
import com.wellatra.jx.module.aftersales.AftersalesApi;
import com.wellatra.jx.module.aftersales.contract.CancelOrderContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

public class CancelOrderModle extends CancelOrderContract.Model {
    private AftersalesApi api;

    /**
     * The api is created once per model and tied to the given lifecycle event, so every request
     * from this instance uses that same binding.
     */
    public CancelOrderModle(LifecycleEvent lifecycleEvent) {
        api = NetworkClientManager.getInstance().create(AftersalesApi.class, lifecycleEvent);
    }

    @Override
    public Flowable<BaseResponse<OrderRefundApplyInfo>> orderRefundApply(String orderNo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        return api.orderRefundApply(params);
    }

    @Override
    public Flowable<BaseResponse<RefundInfo>> commitRefund(RefundInfo refundInfo) {
        return api.commitRefund(refundInfo);
    }
}
