/*
 * Declares the Retrofit endpoint for the version check, sending the parameter map as the body of a
 * POST request.
 */
package com.wellatra.jx.module.home.popmanager.versioncontrol;

import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VersionControlApi {

    @POST("/userCenter/user/checkVersion")
    Flowable<BaseResponse<UserInfo>> getCheckVersion(@Body HashMap<String, Object> params);
}
