/*
 * Declares the MVP contract for claiming a single coupon by its code. The presenter issues the
 * claim, and the model returns it as a Flowable of BaseResponse with a BaseObj payload. The view
 * is only told that the claim succeeded.
 */
package com.wellatra.jx.module.coupons.contract;

import com.wellatra.jx.frame.pojo.BaseObj;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

public interface ReceiverCouponsContract {


    interface View extends IBaseView {
        /**
         * 领取成功显示
         */
        void OnReceiverCoupons();



    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {

        /**
         * 领取优惠劵
         *
         * @param userCouponCode
         */
        public abstract void doReceiverCoupons(String userCouponCode);

    }

    abstract class Model extends AbsBaseModel {
        /**
         * 领取优惠劵
         */
        public abstract Flowable<BaseResponse<BaseObj>> receiverCoupons(String userCouponCode);


    }
}
