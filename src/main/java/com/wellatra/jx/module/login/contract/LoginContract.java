/*
 * Declares the login feature's MVP contract. The presenter exposes a third-party login check
 * taking type, uuid, phone and region. The model returns that check as a Flowable of a user-info
 * response, and the view receives the response through onGetSendCode.
 */
package com.wellatra.jx.module.login.contract;

import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

public interface LoginContract {
    abstract class Presenter extends AbsBasePresenter<LoginContract.Model, LoginContract.View> {
        public abstract void getCheckThirdLogin(String type, String uuid, String phone,String phoneRegion);
    }

    abstract class Model extends AbsBaseModel {
        public abstract Flowable<BaseResponse<UserInfo>> getCheckThirdLogin(String type, String uuid, String phone,String phoneRegion);
    }

    interface View extends IBaseView {
        void onGetSendCode(BaseResponse<UserInfo> response);
    }
}
