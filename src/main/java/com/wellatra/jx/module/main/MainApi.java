/*
 * Declares the Retrofit endpoints for the main screen, one for the bottom navigation configuration
 * and one for the version check. Both POST a free-form key-value map as the request body and
 * return a Flowable of the shared BaseResponse wrapper.
 */
package com.wellatra.jx.module.main;

import com.wellatra.jx.frame.pojo.main.BottomNaviCfgVO;
import com.wellatra.jx.frame.pojo.version.VersionInfoVO;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MainApi {

    @POST("/operation/pageInfo/bottomNaviList")
    Flowable<BaseResponse<BottomNaviCfgVO>> getBottomNaviCfgList(@Body HashMap<String, Object> param);

    @POST("/userCenter/user/checkVersion")
    Flowable<BaseResponse<VersionInfoVO>> getCheckVersion(@Body HashMap<String, Object> param);
}
