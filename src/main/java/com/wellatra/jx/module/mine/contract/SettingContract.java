/*
 * Declares the Settings page's view, presenter and model. doLogout pairs with getLogout, and the
 * presenter's shareApp pairs with the model's shareApp.
 */
package com.wellatra.jx.module.mine.contract;

import com.wellatra.jx.frame.pojo.BaseObj;
import com.wellatra.jx.frame.pojo.share.ShareInfo;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

/**
 * 设置页: 退出登录、分享应用
 */
public interface SettingContract {

    interface View extends IBaseView {
        /**
         * 服务端确认退出登录后调用
         */
        void onlogout();

        /**
         * Receives the whole BaseResponse rather than just the ShareInfo, so the view decides what
         * to do with it.
         */
        void onShareAppResult(BaseResponse<ShareInfo> response);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void doLogout();

        public abstract void shareApp();
    }

    abstract class Model extends AbsBaseModel {
        /**
         * Logout returns only a BaseObj; the view is told through onlogout.
         */
        public abstract Flowable<BaseResponse<BaseObj>> getLogout();

        public abstract Flowable<BaseResponse<ShareInfo>> shareApp();
    }
}
