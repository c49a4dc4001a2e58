/*
 * Defines the three MVP roles of the page detail screen. The View gets the results, the Model
 * builds the requests as RxJava Flowables, and the Presenter connects the two.
 */
package com.wellatra.jx.module.Maps.contract;

import com.wellatra.jx.frame.pojo.PopReceive.PopReceiveVO;
import com.wellatra.jx.frame.pojo.home.HomePageInfoVO;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

/**
 * Maps页面
 */

public interface PageDetailContract{

    /**
     * Both callbacks may get a null response when a request fails, so implementations must check
     * for null.
     */
    interface View extends IBaseView {
        /**
         * 接口返回
         *
         * @param response
         */
        void onGetPageInfo(BaseResponse<HomePageInfoVO> response);

        /**
         * 接口返回
         *
         * @param response
         */
        void onGetPopReceiveCouponDialog(BaseResponse<PopReceiveVO> response);
    }

    /**
     * Each method returns a Flowable that does nothing until the presenter subscribes to it.
     */
    abstract class Model extends AbsBaseModel {
        /**
         * 获取页面组件信息
         *
         * @param pageId
         * @param pageSize
         * @param pageNum
         * @return
         */
        public abstract Flowable<BaseResponse<HomePageInfoVO>> getPageInfo(int pageId,int pageSize,int pageNum);
        /**
         * 获取弹窗领券信息
         *
         * @param pageId
         * @return
         */
        public abstract  Flowable<BaseResponse<PopReceiveVO>>  getPopReceiveCouponDialog(int pageId);
    }

    /**
     * The presenter is expected to check its arguments before it calls the Model.
     */
    abstract class  Presenter extends AbsBasePresenter<Model, View> {

        /**
         * 获取页面组件信息
         *
         * @param pageId
         * @param pageSize
         * @param pageNum
         */
        public abstract void getPageInfo(int pageId,int pageSize,int pageNum);
        /**
         * 获取弹窗领券信息
         *
         * @param pageId
         */
        public abstract void getPopReceiveCouponDialog(int pageId);
    }
}
