/*
 * Implements the logistics-editing model. The constructor obtains an AftersalesApi from the shared
 * NetworkClientManager for the given lifecycle event. The load call wraps the refund number in a
 * one-entry map, and the submit call forwards the ShoppingInfo unchanged. Both return the api's
 * Flowable directly.
 */
package com.wellatra.jx.module.aftersales.modle;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.refund.EditLogistics;
import com.wellatra.jx.frame.pojo.refund.ShoppingInfo;
import com.wellatra.jx.module.aftersales.AftersalesApi;
import com.wellatra.jx.module.aftersales.contract.EditLogisticsContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

public class EditLogisticsModle extends EditLogisticsContract.Model {
    private AftersalesApi api;

    public EditLogisticsModle(LifecycleEvent lifecycleEvent) {
        api = NetworkClientManager.getInstance().create(AftersalesApi.class, lifecycleEvent);
    }

    @Override
    public Flowable<BaseResponse<EditLogistics>> applyShippingInfo(String refundNo) {
        // A fresh map is built for each call, so no parameters carry over between requests.
        HashMap<String, Object> params = new HashMap<>();
        params.put("refundNo", refundNo);
        return api.applyShippingInfo(params);
    }

    @Override
    public Flowable<BaseResponse<ShoppingInfo>> addShippingInfo(ShoppingInfo shoppingInfo) {
        return api.addShippingInfo(shoppingInfo);
    }
}
