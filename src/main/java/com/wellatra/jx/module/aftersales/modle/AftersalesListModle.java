/*
 * Builds the after-sales list request: the page number and size go into a parameter map as
 * strings. The API proxy is created per instance, bound to the given lifecycle events, and returns
 * the response as a Flowable.
 */
package com.wellatra.jx.module.aftersales.modle;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.refund.AftersalesList;
import com.wellatra.jx.module.aftersales.AftersalesApi;
import com.wellatra.jx.module.aftersales.contract.AftersalesListContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import java.util.HashMap;

import io.reactivex.Flowable;

/**
 * Model for the after-sales list; pages are requested with the client bound to the presenter's
 * lifecycle.
 */
public class AftersalesListModle extends AftersalesListContract.Model {

    private AftersalesApi api;

    public AftersalesListModle(LifecycleEvent lifecycleEvent) {
        api = NetworkClientManager.getInstance().create(AftersalesApi.class, lifecycleEvent);
    }

    @Override
    public Flowable<BaseResponse<AftersalesList>> getRefundList(int pageNo, int pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        // Both values are sent as strings, e.g. page 2 with size 10 becomes pageNum "2" and
        // pageSize "10".
        params.put("pageNum", pageNo + "");
        params.put("pageSize", pageSize + "");
        return api.getRefundList(params);
    }
}
