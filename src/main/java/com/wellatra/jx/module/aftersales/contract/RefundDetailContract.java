/*
 * Declares the MVP contract for one refund's detail page. The presenter requests details by refund
 * number through the model, which returns a Flowable of the wrapped RefundDetail. The view
 * receives that response in its only success callback.
 */
package com.wellatra.jx.module.aftersales.contract;

import com.wellatra.jx.frame.pojo.refund.RefundDetail;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

public interface RefundDetailContract {
    interface View extends IBaseView {
        void onRefundDetailSuccess(BaseResponse<RefundDetail> refundInfoBaseResponse);
    }

    public static abstract class Model extends AbsBaseModel {
        public abstract Flowable<BaseResponse<RefundDetail>> getRefundDetail(String refundNo);
    }

    public static abstract class Presenter extends AbsBasePresenter<Model, View>{
        public abstract void getRefundDetail(String refundNo);
    }

}
