/*
 * Retrofit interface for the POST request that fetches a page of product reviews, sending the
 * parameter map as the body and emitting a BaseResponse of GoodsComments.
 */
package com.wellatra.jx.module.comments;

import com.wellatra.jx.frame.pojo.goods.comments.GoodsComments;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CommentListApi {

    /**
     * 商品评价列表
     */
    @POST("/goods/appraisal/queryAppraisalList")
    Flowable<BaseResponse<GoodsComments>> queryAppraisalList(@Body HashMap<String, Object> params);
}
