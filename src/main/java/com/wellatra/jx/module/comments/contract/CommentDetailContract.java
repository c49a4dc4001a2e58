/*
 * Declares the MVP contract for loading one appraisal's detail. The presenter forwards the order,
 * goods and sku ids to the model, and the result goes back to the view as a BaseResponse of
 * CommentsDetail.
 */
package com.wellatra.jx.module.comments.contract;

import com.wellatra.jx.frame.pojo.goods.comments.CommentsDetail;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

/**
 * 评价详情
 */
public interface CommentDetailContract {

    // 视图对象
    interface View extends IBaseView {

        /**
         * CommentDetailPresenter calls this only on success, and a failed request produces no
         * call.
         */
        void onAppraisalInfoResult(BaseResponse<CommentsDetail> response);

    }

    // Model层
    abstract class Model extends AbsBaseModel {

        // 获取评价详情
        public abstract Flowable<BaseResponse<CommentsDetail>> getAppraisalInfoForUser(String orderNo, String goodsId, String skuId);

    }


    // 主导器
    abstract class Presenter extends AbsBasePresenter<Model, View> {

        // 获取评价详情
        public abstract void getAppraisalInfoForUser(String orderNo, String goodsId, String skuId);

    }
}
