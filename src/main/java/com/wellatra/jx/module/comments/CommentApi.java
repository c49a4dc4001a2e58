package com.wellatra.jx.module.comments;

import com.wellatra.jx.frame.pojo.goods.comments.CommentScoresVo;
import com.wellatra.jx.frame.pojo.goods.comments.CommentsVO;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 商品评价
 */
public interface CommentApi {

    /**
     * 获取评分标签
     */
    @POST("/goods/appraisal/getAppraisalScoreTips")
    Flowable<BaseResponse<CommentScoresVo>> getAppraisalScoreTips();

    /**
     * 创建评价
     */
    @POST("/goods/appraisal/createAppraisalInfo")
    Flowable<BaseResponse<CommentsVO>> createAppraisalInfo(@Body HashMap<String, Object> map);

    /**
     * 领取礼包
     * @param params 参数
     */
    @POST("/trade/coupon/receiveCoupon")
    Flowable<BaseResponse<Object>> receiveCoupon(@Body HashMap<String, Object> params);

}
