/*
 * Declares the IM client's two POST calls, a request with headers and a body object and a
 * multipart upload, each taking a full address through @Url.
 */
package com.wellatra.library.groups.im.core;

import com.wellatra.library.groups.rxnetwork.adapter.call.WResult;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

interface IMApi {
    @POST
    Flowable<WResult<String>> imPost(@HeaderMap Map<String, String> headerMap, @Url String url, @Body Object paramObj);

    @POST
    Flowable<WResult<String>> upload(@Url String url, @Body RequestBody body);
}
