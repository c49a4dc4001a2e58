/*
 * Retrofit declaration of the four popup endpoints. Each one POSTs a body map and returns a
 * Flowable of BaseResponse typed to its dialog's data, which runs only when PopManageClient
 * subscribes to it.
 */
package com.wellatra.jx.module.home.popmanager;

import com.wellatra.jx.frame.pojo.PopReceive.PopReceiveVO;
import com.wellatra.jx.frame.pojo.PopRemind.PopRemindVO;
import com.wellatra.jx.frame.pojo.speedylogin.SpeedyLoginVO;
import com.wellatra.jx.frame.pojo.version.VersionInfoVO;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Package-private, so only classes in this package, such as PopManageClient, can use it.
 */
interface PopManagerApi {

    //版本检查
    @POST("/userCenter/user/checkVersion")
    Flowable<BaseResponse<VersionInfoVO>> getCheckVersion(@Body HashMap<String, Object> params);

    //闪信登录
    @POST("/userCenter/user/queryLoginPopConfig")
    Flowable<BaseResponse<SpeedyLoginVO>> getSpeedyLogin(@Body HashMap<String, Object> params);

    //领取优惠券
    @POST("/trade/coupon/isPopReceiveWindow")
    Flowable<BaseResponse<PopReceiveVO>> getPopReceive(@Body HashMap<String, Object> params);

    //可领取优惠券列表
    @POST("/trade/coupon/isPopRemindWindow")
    Flowable<BaseResponse<PopRemindVO>> getPopRemind(@Body HashMap<String, Object> params);

}
