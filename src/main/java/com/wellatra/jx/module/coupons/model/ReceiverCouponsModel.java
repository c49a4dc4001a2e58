/*
 * Redeems a coupon code: the code is put under userCouponCode in a parameter map and posted
 * through a coupons API proxy created with the caller's lifecycle events, which returns the server
 * response as a Flowable.
 */
package com.wellatra.jx.module.coupons.model;

import com.wellatra.jx.frame.net.CouponsApi;
import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.BaseObj;
import com.wellatra.jx.module.coupons.contract.ReceiverCouponsContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

/**
 * 兑换码领取优惠劵
 */
public class ReceiverCouponsModel extends ReceiverCouponsContract.Model {
    private CouponsApi couponsApi;

    public ReceiverCouponsModel(LifecycleEvent lifecycleEvent) {
        couponsApi = NetworkClientManager.getInstance().create(CouponsApi.class, lifecycleEvent);
    }

    @Override
    public Flowable<BaseResponse<BaseObj>> receiverCoupons(String userCouponCode) {
        HashMap<String, Object> params = new HashMap<>();
        // The code is passed on as given; an empty or null code is not checked here.
        params.put("userCouponCode", userCouponCode);
        return couponsApi.receiverCoupons(params);
    }
}
