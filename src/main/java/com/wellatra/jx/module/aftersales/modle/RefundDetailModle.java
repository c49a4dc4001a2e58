/*
 * Implements the refund-detail model. An AftersalesApi is created in the constructor for the
 * supplied lifecycle event. getRefundDetail sends the refund number in a one-entry map and returns
 * the api's Flowable of the wrapped RefundDetail untouched.
 */
package com.wellatra.jx.module.aftersales.modle;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.refund.RefundDetail;
import com.wellatra.jx.module.aftersales.AftersalesApi;
import com.wellatra.jx.module.aftersales.contract.RefundDetailContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

public class RefundDetailModle extends RefundDetailContract.Model {
    private AftersalesApi api;

    /**
     * The api is kept for the model's lifetime, so one instance serves every detail request.
     */
    public RefundDetailModle(LifecycleEvent lifecycleEvent) {
        api = NetworkClientManager.getInstance().create(AftersalesApi.class, lifecycleEvent);
    }

    @Override
    public Flowable<BaseResponse<RefundDetail>> getRefundDetail(String refundNo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("refundNo", refundNo);
        return api.getRefundDetail(params);
    }
}
