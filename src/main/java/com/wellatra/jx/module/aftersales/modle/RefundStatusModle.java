/*
 * Implements the refund-progress model. The constructor creates an AftersalesApi tied to the given
 * lifecycle event. Both methods wrap the refund number in a new map under "refundNo" and return
 * the api's Flowable as is, one for progress and one for cancelling the application.
 */
package com.wellatra.jx.module.aftersales.modle;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.refund.RefundInfo;
import com.wellatra.jx.frame.pojo.refund.RefundStatus;
import com.wellatra.jx.module.aftersales.AftersalesApi;
import com.wellatra.jx.module.aftersales.contract.RefundStatusContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

public class RefundStatusModle extends RefundStatusContract.Model {
    private AftersalesApi api;

    public RefundStatusModle(LifecycleEvent lifecycleEvent) {
        api = NetworkClientManager.getInstance().create(AftersalesApi.class, lifecycleEvent);
    }

    @Override
    public Flowable<BaseResponse<RefundStatus>> getRefundProgress(String refundNo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("refundNo", refundNo);
        return api.getRefundProgress(params);
    }

    @Override
    public Flowable<BaseResponse<RefundInfo>> cancelRefundApply(String refundNo) {
        // The parameters are built the same way as for the progress request, and only the api
        // method differs.
        HashMap<String, Object> params = new HashMap<>();
        params.put("refundNo", refundNo);
        return api.cancelRefundApply(params);
    }
}
