/*
 * Retrofit interface that POSTs a parameter map as the request body to the more-goods endpoint and
 * returns the reply as a Flowable.
 */
package com.wellatra.jx.module.more;

import com.wellatra.jx.frame.pojo.more.MoreInfoVO;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ExamineApi {

    @POST("/operation/pageInfo/componentMoreGoods")
    Flowable<BaseResponse<MoreInfoVO  >> getComponentMoreGoods(@Body HashMap<String, Object> params);
}
