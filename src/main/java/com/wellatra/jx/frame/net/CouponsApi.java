/*
 * Retrofit service with three POST endpoints, each sending a String-keyed map as the request body
 * and returning a Flowable of BaseResponse. Because each path starts with a slash, it resolves
 * against the host of the base URL and replaces any path the base URL has.
 */
package com.wellatra.jx.frame.net;

import com.wellatra.jx.frame.pojo.BaseObj;
import com.wellatra.jx.frame.pojo.coupons.MyCouponsExtraInfo;
import com.wellatra.jx.frame.pojo.coupons.UserCouponsInfo;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 *
 * 功能：优惠券
 */
public interface CouponsApi {

    @POST("/trade/coupon/userCouponList")
    Flowable<BaseResponse<UserCouponsInfo>> couponsList(@Body Map<String,Object> parameters);

    @POST("/trade/coupon/receivedForCode")
    Flowable<BaseResponse<BaseObj>> receiverCoupons(@Body Map<String,Object> parameters);

    @POST("/operation/pageInfo/mycouponsExtra")
    Flowable<BaseResponse<MyCouponsExtraInfo>> myCouponsExtra(@Body Map<String,Object> parameters);
}
