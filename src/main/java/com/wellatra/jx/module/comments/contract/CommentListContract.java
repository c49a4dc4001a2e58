/*
 * Declares the MVP contract for a paged goods appraisal list. The presenter passes the goods id,
 * an optional type and the paging values to the model, and it hands each page's response to the
 * view.
 */
package com.wellatra.jx.module.comments.contract;

import com.wellatra.jx.frame.pojo.goods.comments.GoodsComments;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

/**
 * The model declares its third parameter as pageNo, but CommentListModel receives it as pageIndex
 * and sends it under that key.
 */
public interface CommentListContract {

    // 视图对象
    interface View extends IBaseView{

        /**
         * Called once per requested page, with null when the request failed.
         */
        void onAppraisalListResult(BaseResponse<GoodsComments> response);

    }

    // Model层
    abstract class Model extends AbsBaseModel {

        // 根据商品id查询商品评价列表
        public abstract Flowable<BaseResponse<GoodsComments>> queryAppraisalList(String goodsId, Integer type,Integer pageNo, Integer pageSize);

    }


    // 主导器
    abstract class Presenter extends AbsBasePresenter<Model, View> {

        // 根据商品id查询商品评价列表
        public abstract void queryAppraisalList(String goodsId, Integer type, Integer pageNo, Integer pageSize);


    }

}
