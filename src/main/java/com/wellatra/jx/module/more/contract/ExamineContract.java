/*
 * Defines the model-view-presenter trio for the more-goods list. The presenter takes paging
 * arguments, the model turns them into a Flowable request, and the view receives the raw response.
 */
package com.wellatra.jx.module.more.contract;

import com.wellatra.jx.frame.pojo.more.MoreInfoVO;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

public interface ExamineContract {
    /**
     * 多张单品页数据
     */
    interface View extends IBaseView {
        void onGetComponentMoreGoods(BaseResponse<MoreInfoVO  > response);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        /**
         * 获取多张单品页数据
         */
        public abstract void getComponentMoreGoods(int pageId, int componentId, int pageSize, int pageNum, String secne);
    }
    /**
     * Implementations return the network call as a Flowable, which the presenter subscribes to.
     */
    abstract class Model extends AbsBaseModel {
        /**
         * 获取多张单品页数据
         */
        public abstract Flowable<BaseResponse<MoreInfoVO  >> getComponentMoreGoods(int pageId, int componentId, int pageSize,int pageNum, String secne);

    }
}
