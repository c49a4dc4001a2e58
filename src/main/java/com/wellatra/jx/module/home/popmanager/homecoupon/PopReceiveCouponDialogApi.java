/*
 * Retrofit interface with one POST to /trade/coupon/receiveCoupon, sending the given map as the
 * JSON body and returning an RxJava Flowable of BaseResponse wrapping ReceiveCouponVo.
 */
package com.wellatra.jx.module.home.popmanager.homecoupon;

import com.wellatra.jx.frame.pojo.coupons.ReceiveCouponVo;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PopReceiveCouponDialogApi {
    /**
     * 优惠券领取接口
     * @param map
     */
    @POST("/trade/coupon/receiveCoupon")
    Flowable<BaseResponse<ReceiveCouponVo>> getReceiveCoupon(@Body HashMap<String, Object> map);

}
