/*
 * Declares the MVP contract for viewing shipment tracking. The presenter asks the model for
 * express details by order number. The model's Flowable yields a wrapped Logistics response, which
 * the view receives in its single success callback.
 */
package com.wellatra.jx.module.aftersales.contract;

import com.wellatra.jx.frame.pojo.refund.Logistics;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

public interface LogisticsContract {
    interface View extends IBaseView {

        //查看物流
        void onLogisticsSuccess(BaseResponse<Logistics> listBaseResponse);
    }

    public static abstract class Model extends AbsBaseModel {

        public abstract Flowable<BaseResponse<Logistics>> expressDetail(String orderNo);
    }

    public static abstract class Presenter extends AbsBasePresenter<Model, View>{

        public abstract void expressDetail(String orderNo);

    }
}
