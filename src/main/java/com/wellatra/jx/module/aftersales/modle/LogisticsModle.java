/*
 * Implements the shipment-tracking model. The constructor fetches an AftersalesApi bound to the
 * given lifecycle event. expressDetail puts the order number into a new map and returns the api's
 * Flowable of the wrapped Logistics result without further processing.
 */
package com.wellatra.jx.module.aftersales.modle;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.refund.Logistics;
import com.wellatra.jx.module.aftersales.AftersalesApi;
import com.wellatra.jx.module.aftersales.contract.LogisticsContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

public class LogisticsModle extends LogisticsContract.Model {
    private AftersalesApi api;

    public LogisticsModle(LifecycleEvent lifecycleEvent) {
        api = NetworkClientManager.getInstance().create(AftersalesApi.class, lifecycleEvent);
    }

    @Override
    public Flowable<BaseResponse<Logistics>> expressDetail(String orderNo) {
        // A null order number is still put into the map, since HashMap accepts null values.
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        return api.expressDetail(params);
    }

}
