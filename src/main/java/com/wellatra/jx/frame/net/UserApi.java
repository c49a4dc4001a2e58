package com.wellatra.jx.frame.net;

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 *
 * 功能：用户相关
 */
public interface UserApi {

    //上报推送信息
    @POST("/userCenter/user/reportUserInfo")
    Flowable<BaseResponse<Object>> reportUserPushId(@Body Object parameters);

}
