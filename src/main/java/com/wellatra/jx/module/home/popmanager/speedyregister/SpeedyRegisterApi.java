/*
 * Retrofit interface declaring two POST endpoints, one that sends a verification code and one that
 * logs in. Each takes its fields as a map sent as the request body and emits a BaseResponse
 * through an RxJava Flowable.
 */
package com.wellatra.jx.module.home.popmanager.speedyregister;

import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.frame.pojo.VerifyInfo;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SpeedyRegisterApi {
    /**
     * 获取验证码
     *
     * @param paramsMap
     */
    @POST("/userCenter/user/sendCode")
    Flowable<BaseResponse<VerifyInfo>> getSendCode(@Body HashMap<String, Object> paramsMap);

    /**
     * 登录
     *
     * @param paramsMap
     */
    @POST("/userCenter/user/login")
    Flowable<BaseResponse<UserInfo>> getLogin(@Body HashMap<String, Object> paramsMap);


}
