/*
 * Retrofit declarations for statistic uploads: each call passes its target through @Url instead of
 * a path in the annotation; POST carries headers and a body, GET only query pairs.
 */
package com.wellatra.library.groups.statistic.core;

import com.wellatra.library.groups.rxnetwork.adapter.call.WResult;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

interface StatisticApi {
    @POST
    Flowable<WResult<String>> statisticsPost(@HeaderMap Map<String, String> headerMap, @Url String url, @Body Object parameters);

    @GET
    Flowable<WResult<String>> statisticsGet(@Url String url, @QueryMap Map<String, String> parameters);
}
