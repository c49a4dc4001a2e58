/*
 * Defines the MVP contract for the coupon list screen. The view receives the user's coupons and
 * the filler goods data. The presenter exposes the two requests, and the model returns each one as
 * a Flowable of BaseResponse. The presenter turns these model streams into view callbacks, so a
 * view only sees the unwrapped data. Page index and page size are passed as strings all the way
 * through.
 */
package com.wellatra.jx.module.coupons.contract;

import com.wellatra.jx.frame.pojo.coupons.UserCouponsInfo;
import com.wellatra.jx.frame.pojo.maps.ExtraGoodsInfoVo;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

public interface CouponsContract {
    interface View extends IBaseView {
        /**
         * 我的优惠劵列表初始化
         *
         * @param couponsInfo
         */
        void onCouponsList(UserCouponsInfo couponsInfo);

        /**
         * 请求插页列表信息
         *
         * @param extraInfo
         */
        void onExtraGoodsInfo(ExtraGoodsInfoVo extraInfo);
    }

    /**
     * Typed on the nested Model and View, so implementations call them through mModel and mView
     * without casts.
     */
    abstract class Presenter extends AbsBasePresenter<Model, View> {
        /**
         * 请求我的优惠劵列表
         *
         * @param userCouponType
         */
        public abstract void doGetCouponsList(String userCouponType, String pageIndex, String pageSize);

        /**
         * 请求我的优惠劵列表插页
         *
         * @param pageIndex 当前页码
         * @param pageSize  每页的数量
         */
        public abstract void doCouponsGoodsInfo(String pageIndex, String pageSize);
    }

    abstract class Model extends AbsBaseModel {
        /**
         * 我的优惠劵列表
         *
         * @param userCouponType
         */
        public abstract Flowable<BaseResponse<UserCouponsInfo>> getCouponsList(String userCouponType, String pageIndex, String pageSize);

        /**
         * 我的优惠劵列表插页商品信息
         *
         * @param pageIndex 当前第几个页rueqest
         * @param pageSize  每页的数量
         */
        public abstract Flowable<BaseResponse<ExtraGoodsInfoVo>> getCouponsGoodsInfo(String pageIndex, String pageSize);
    }

}
