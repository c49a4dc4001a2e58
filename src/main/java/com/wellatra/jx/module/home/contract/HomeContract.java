package com.wellatra.jx.module.home.contract;

import com.wellatra.jx.frame.pojo.home.HomePageInfoVO;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

/**
 * Title: HomeContract
 * <p>
 * Description: 首页网络契约
 * </p>
 */

public interface HomeContract {
    
    /**
     * Callbacks the home screen implements; success and failure both receive the raw response so
     * the view can inspect it either way.
     */
    interface View extends IBaseView {
        void onGetHomePageInfo(BaseResponse<HomePageInfoVO> response);
        
        void onGetHomePageInfoFailed(BaseResponse<HomePageInfoVO> response);
    }
    
    /**
     * Presenter side of the contract, bound to this Model and View through AbsBasePresenter.
     */
    abstract class Presenter extends AbsBasePresenter<Model, View> {
        /**
         * 获取首页信息
         *
         * @param pageId   页面ID
         * @param pageSize 每页数量
         * @param pageNum  页码
         */
        public abstract void getHomePageInfo(int pageId, int pageSize, int pageNum);
    }
    
    /**
     * Model side; returns a Flowable so the caller decides when to subscribe.
     */
    abstract class Model extends AbsBaseModel {
        /**
         * 获取首页信息
         *
         * @param pageId   页面ID
         * @param pageSize 每页数量
         * @param pageNum  页码
         * @return BaseResponse<HomePageInfoVO>
         */
        public abstract Flowable<BaseResponse<HomePageInfoVO>> getHomePageInfo(int pageId, int pageSize, int pageNum);
    }
}
