/*
 * Builds the network request for an activity coupon. The constructor obtains an API client bound
 * to a lifecycle event, and getReceiveCoupon packs its three arguments into a parameter map and
 * returns the API's Flowable without subscribing to it.
 */
package com.wellatra.jx.module.home.popmanager.homecoupon.model;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.coupons.ReceiveCouponVo;
import com.wellatra.jx.module.home.popmanager.homecoupon.PopReceiveCouponDialogApi;
import com.wellatra.jx.module.home.popmanager.homecoupon.contract.PopReceiveCouponDialogContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

public class PopReceiveCouponDialogModel extends PopReceiveCouponDialogContract.Model {

    private PopReceiveCouponDialogApi popReceiveCouponDialogApi;

    public PopReceiveCouponDialogModel(LifecycleEvent lifecycleEvent) {
        // The API client is created once per model and tied to the given lifecycle event, which
        // the generated initializer may pass as null.
        popReceiveCouponDialogApi=NetworkClientManager.getInstance().create(PopReceiveCouponDialogApi.class,lifecycleEvent);
    }

    /**
     * 请求接口
     *
     * @param activityType 活动类型
     * @param activityId   活动的ID
     * @param pageId       触发活动的页面ID
     */
    @Override
    public Flowable<BaseResponse<ReceiveCouponVo>> getReceiveCoupon(String activityType, String activityId, String pageId) {
        // Keys are the request's parameter names; null arguments are still put into the map, since
        // HashMap accepts null values.
        HashMap<String,Object> params=new HashMap<>();
        params.put("activityType",activityType);
        params.put("pageId",pageId);
        params.put("activityId",activityId);
        return popReceiveCouponDialogApi.getReceiveCoupon(params);
    }
}
