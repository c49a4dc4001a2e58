/*
 * Retrofit service for calls whose full address is passed per call through @Url instead of a fixed
 * path. postString sends any body object and getString sends query parameters, and both return
 * WResult<String>. post and upload return BaseResponse, and upload takes a prebuilt RequestBody.
 */
package com.wellatra.jx.frame.net;

import com.wellatra.library.groups.rxnetwork.adapter.call.WResult;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface CommonApi {

    @POST
    Flowable<WResult<String>> postString(@Url String url, @Body Object parameters);

    @GET
    Flowable<WResult<String>> getString(@Url String url, @QueryMap Map<String, String> parameters);

    @POST
    Flowable<BaseResponse<Object>> post(@Url String url, @Body Object parameters);

    @POST
    Flowable<BaseResponse<List<String>>> upload(@Url String url, @Body RequestBody body);

}
