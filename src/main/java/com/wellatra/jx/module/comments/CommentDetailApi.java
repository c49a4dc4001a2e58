/*
 * Retrofit interface for one POST request that sends the parameter map as the body and returns a
 * Flowable of the wrapped CommentsDetail review response.
 */
package com.wellatra.jx.module.comments;

import com.wellatra.jx.frame.pojo.goods.comments.CommentsDetail;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CommentDetailApi {
    /**
     * 获取评价详情
     * @param params 请求参数
     * @return 回调
     */
    @POST("/goods/appraisal/getAppraisalInfoForUser")
    Flowable<BaseResponse<CommentsDetail>> getAppraisalInfoForUser(@Body HashMap<String, Object> params);
}
