/*
 * Retrofit service with one POST to a per-call URL, sending any body object and returning
 * BaseResponse<Object>.
 */
package com.wellatra.jx.frame.net;

import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface PushStatisticApi {

    @POST
    Flowable<BaseResponse<Object>> post(@Url String url, @Body Object parameters);

}
