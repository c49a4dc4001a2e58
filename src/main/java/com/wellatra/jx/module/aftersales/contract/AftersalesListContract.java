/*
 * Declares the MVP contract for the after-sales list. A presenter, typed over this Model and View,
 * asks the model for one page of refunds by page number and size. The view's success callback then
 * receives the whole wrapped response.
 */
package com.wellatra.jx.module.aftersales.contract;

import com.wellatra.jx.frame.pojo.refund.AftersalesList;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

public interface AftersalesListContract {
    interface View extends IBaseView {

        void onAftersalesListSuccess(BaseResponse<AftersalesList> listBaseResponse);
    }

    public static abstract class Model extends AbsBaseModel {

        public abstract Flowable<BaseResponse<AftersalesList>> getRefundList(int pageNo, int pageSize);
    }

    public static abstract class Presenter extends AbsBasePresenter<Model, View>{
        public abstract void getRefundList(int pageNo, int pageSize);
    }

}
