/*
 * Defines the view, model and presenter roles for a phone-code login popup. The presenter checks
 * the form input and asks the model for an RxJava Flowable of a BaseResponse. It then reports each
 * outcome back to the view through a paired success or failure callback.
 */
package com.wellatra.jx.module.home.popmanager.speedyregister.contract;

import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.frame.pojo.VerifyInfo;
import com.wellatra.jx.frame.pojo.speedylogin.SpeedyLoginVO;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

public interface SpeedyRegisterContract {

    interface View extends IBaseView {

        void onGetLogin(BaseResponse<UserInfo> baseResponse);//请求成功

        /**
         * Only the login failure callback receives the server's error message; the send-code and
         * quick-login failures are reported without details.
         */
        void onGetLoginFailed(String message);//请求失败

        void onGetSendCode(BaseResponse<VerifyInfo> baseResponse);//请求成功

        void onGetSendCodeFailed();//请求失败

        void onGetSpeedyLogin(BaseResponse<SpeedyLoginVO> baseResponse);//请求成功

        void onGetSpeedyLoginFailed();//请求失败
    }

    abstract class Model extends AbsBaseModel {

        public abstract Flowable<BaseResponse<UserInfo>> getLogin(String mode, String phone, String code, String phoneRegion);

        public abstract Flowable<BaseResponse<VerifyInfo>> getSendCode(String mode, String phone, String phoneRegion, String ticket, String randStr);

        /**
         * Takes no arguments, unlike the other two requests, which forward form fields.
         */
        public abstract Flowable<BaseResponse<SpeedyLoginVO>> getSpeedyLogin();
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {

        public abstract void getLogin(String mode, String phone, String code, String phoneRegion);

        public abstract void getSendCode(String mode, String phone, String phoneRegion, String ticket, String randStr);

        public abstract void speedyLogin();
    }
}
