/*
 * Declares the three MVP roles for fetching an activity coupon. The Presenter's getReceiveCoupon
 * takes an activity type, an activity ID and a page ID, asks the Model for a Flowable of the
 * response, and hands the result to the View through onGetReceiveCoupon.
 */
package com.wellatra.jx.module.home.popmanager.homecoupon.contract;

import com.wellatra.jx.frame.pojo.coupons.ReceiveCouponVo;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

public interface PopReceiveCouponDialogContract {

    interface View extends IBaseView{
        /**
         * Receives the whole response, so the implementer must work out success or failure from
         * it.
         */
        void onGetReceiveCoupon(BaseResponse<ReceiveCouponVo> baseResponse);
    }


    abstract class Presenter extends AbsBasePresenter<Model,View>{
        /**
         * 获取活动优惠券
         *
         * @param activityType 活动类型
         * @param activityId 活动的ID
         * @param pageId 触发活动的页面ID
         */
        public abstract void getReceiveCoupon(String activityType, String activityId, String pageId);
    }

    abstract class Model extends AbsBaseModel{
        /**
         * @param activityType 活动类型
         * @param activityId 活动的ID
         * @param pageId 触发活动的页面ID
         */
        public abstract Flowable<BaseResponse<ReceiveCouponVo>>  getReceiveCoupon(String activityType, String activityId, String pageId);
    }
}
