/*
 * Builds the request maps for the coupon screen and hands them to two services created from the
 * shared network client. Coupon lists go through CouponsApi. Filler goods go through MyApi with a
 * fixed page id.
 */
package com.wellatra.jx.module.coupons.model;

import com.wellatra.jx.frame.common.Constants;
import com.wellatra.jx.frame.net.CouponsApi;
import com.wellatra.jx.frame.net.MyApi;
import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.coupons.UserCouponsInfo;
import com.wellatra.jx.frame.pojo.maps.ExtraGoodsInfoVo;
import com.wellatra.jx.module.coupons.contract.CouponsContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

/**
 * 优惠劵模块
 */
public class CouponsContractModel extends CouponsContract.Model {
    private CouponsApi couponsApi;
    private MyApi mineApi;

    public CouponsContractModel(LifecycleEvent lifecycleEvent) {
        // Both services are created with the same lifecycle event, which the presenter passes in.
        couponsApi = NetworkClientManager.getInstance().create(CouponsApi.class, lifecycleEvent);
        mineApi = NetworkClientManager.getInstance().create(MyApi.class, lifecycleEvent);
    }

    @Override
    public Flowable<BaseResponse<UserCouponsInfo>> getCouponsList(String userCouponType,String pageNum, String pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userCouponType", userCouponType);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        return couponsApi.couponsList(params);
    }

    @Override
    public Flowable<BaseResponse<ExtraGoodsInfoVo>> getCouponsGoodsInfo(String pageNum, String pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        // The page id is the constant for the coupons empty page and is never taken from the
        // caller, who supplies only paging.
        params.put("pageId",Constants.PAGE_ID.COUPONS_EMPTY_PAGE_ID);
        return mineApi.extraGoodsInfo(params);
    }

}
