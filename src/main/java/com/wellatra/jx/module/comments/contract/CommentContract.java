/*
 * Declares the MVP contract for writing a goods appraisal. A presenter takes the order, goods and
 * sku ids plus the rating input, asks the model for a Flowable of BaseResponse, and reports each
 * outcome through one View callback per request kind. The model covers three requests: creating an
 * appraisal, fetching score tip text and claiming a coupon by activity type. The appraisal detail
 * lookup appears only on the presenter and view, and CommentPresenter serves it through a separate
 * CommentDetailModel.
 */
package com.wellatra.jx.module.comments.contract;

import com.wellatra.jx.frame.pojo.goods.comments.CommentScoresVo;
import com.wellatra.jx.frame.pojo.goods.comments.CommentsDetail;
import com.wellatra.jx.frame.pojo.goods.comments.CommentsVO;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Model and Presenter are abstract classes, and AbsBasePresenter's type parameters bind them to
 * this contract's own Model and View, so implementations call mModel and mView through the methods
 * declared here.
 */
public interface CommentContract {

    // 视图对象
    interface View extends IBaseView {

        // 创建评论
        void onCreateAppraisalResult(BaseResponse<CommentsVO> response);

        // 对应订单单个评价详情
        void onAppraisalInfoResult(BaseResponse<CommentsDetail> response);

        // 获取评价分数对应的文案
        void onAppraisalScoreTipsResult(BaseResponse<CommentScoresVo> response);

        // 领取返涟漪券
        void onReceiveCouponResult(BaseResponse<Object> response);

    }

    // Model层
    abstract class Model extends AbsBaseModel {

        // 创建评论
        public abstract Flowable<BaseResponse<CommentsVO>> createAppraisalInfo(String orderNo, String goodsId, String skuId, int score, String content,
                                                                               List<String> images, boolean isAdditional, String appraisalOriginNo);

        // 获取评价分数对应的文案
        public abstract Flowable<BaseResponse<CommentScoresVo>> getAppraisalScoreTips();

        // 领取返涟漪券
        public abstract Flowable<BaseResponse<Object>> receiveCoupon(Integer activityType);

    }


    // 主导器
    abstract class Presenter extends AbsBasePresenter<Model, View> {

        // 创建商品评价
        public abstract void createAppraisalInfo(String orderNo, String goodsId, String skuId, int score, String content,
                                                 List<String> images, boolean isAdditional, String appraisalOriginNo);

        // 领取返涟漪券
        public abstract void receiveCoupon(Integer activityType);

        // 获取评价分数对应的文案
        public abstract void getAppraisalScoreTips();

        // 对应订单单个评价详情
        public abstract void getAppraisalInfoForUser(String orderNo, String goodsId, String skuId);

    }

}
