/*
 * Retrofit interface declaring four POST endpoints used by the home module: home page data, coupon
 * receive popup check, coupon remind popup check and login popup config. Each sends a map as the
 * request body and returns a Flowable of BaseResponse with the matching VO.
 */
package com.wellatra.jx.module.home;

import com.wellatra.jx.frame.pojo.PopReceive.PopReceiveVO;
import com.wellatra.jx.frame.pojo.PopRemind.PopRemindVO;
import com.wellatra.jx.frame.pojo.home.HomePageInfoVO;
import com.wellatra.jx.frame.pojo.speedylogin.SpeedyLoginVO;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HomeApi {

    @POST("/operation/pageInfo/homePageInfo")
    Flowable<BaseResponse<HomePageInfoVO>> getHomePageInfo(@Body HashMap<String, Object> body);

    @POST("/trade/coupon/isPopReceiveWindow")
    Flowable<BaseResponse<PopReceiveVO>> getPopReceive(@Body HashMap<String, Object> body);

    @POST("/trade/coupon/isPopRemindWindow")
    Flowable<BaseResponse<PopRemindVO>> getPopRemind(@Body HashMap<String, Object> body);

    @POST("/userCenter/user/queryLoginPopConfig")
    Flowable<BaseResponse<SpeedyLoginVO>> getSpeedyLogin(@Body HashMap<String, Object> body);
}
