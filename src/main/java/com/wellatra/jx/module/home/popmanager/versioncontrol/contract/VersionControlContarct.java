/*
 * Declares the three roles of the version check: the presenter's checkVersion drives the model's
 * getCheckVersion stream, and the resulting BaseResponse<UserInfo> is handed to the view through
 * onGetCheckVersion.
 */
package com.wellatra.jx.module.home.popmanager.versioncontrol.contract;

import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

public interface VersionControlContarct {
    interface View extends IBaseView {
        void onGetCheckVersion(BaseResponse<UserInfo> userInfoBaseResponse);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void checkVersion();
    }

    abstract class Model extends AbsBaseModel {
        public abstract Flowable<BaseResponse<UserInfo>> getCheckVersion();
    }
}
