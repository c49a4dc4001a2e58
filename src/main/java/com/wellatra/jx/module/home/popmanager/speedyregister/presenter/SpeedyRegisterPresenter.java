/*
 * Drives the quick-register popup. Each public method validates its input, then subscribes to the
 * matching model Flowable through a NetworkResponseSubscriber bound to mView. The success or
 * failure result is forwarded to the paired view callback. The model is created in the
 * constructor, but mView is used without a null check, so the base presenter must have a view
 * attached before any of these methods is called.
 */
package com.wellatra.jx.module.home.popmanager.speedyregister.presenter;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.frame.pojo.VerifyInfo;
import com.wellatra.jx.frame.pojo.speedylogin.SpeedyLoginVO;
import com.wellatra.jx.frame.util.L;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.module.home.popmanager.speedyregister.contract.SpeedyRegisterContract;
import com.wellatra.jx.module.home.popmanager.speedyregister.model.SpeedyRegisterModel;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

public class SpeedyRegisterPresenter extends SpeedyRegisterContract.Presenter {

    /**
     * Passing this works because the model constructor takes a LifecycleEvent, which makes this
     * presenter one.
     */
    public SpeedyRegisterPresenter() {
        mModel = new SpeedyRegisterModel(this);
    }

    @Override
    public void getLogin(String mode, String phone, String code, String phoneRegion) {
        // Checks run in a fixed order (mode, then phone, then code), and only the first empty
        // field is reported through onError, with no request sent. For example, if mode is set but
        // both phone and code are empty, only the phone message appears. phoneRegion is never
        // checked.
        if (Util.isEmpty(mode)) {
            mView.onError("mode不能为空");
            return;
        }
        if (Util.isEmpty(phone)) {
            mView.onError("phone不能为空");
            return;
        }
        if (Util.isEmpty(code)) {
            mView.onError("验证码不能为空");
            return;
        }
        // Subscribing here is what actually sends the request. The subscriber gets mView so the
        // base class can use it for shared network handling.
        mModel.getLogin(mode, phone, code, phoneRegion).subscribe(
                new NetworkResponseSubscriber<BaseResponse<UserInfo>>(mView) {
                    @Override
                    public void onSuccess(BaseResponse<UserInfo> baseResponse) {
                        L.v("请求成功=========>" + String.valueOf(baseResponse.getData()));
                        mView.onGetLogin(baseResponse);
                    }

                    @Override
                    public void onFinish() {
                        L.v("请求结束=========>");
                    }

                    @Override
                    public void onFailure(String errcode, String errmsg, BaseResponse<UserInfo> baseResponse, Throwable throwable) {
                        // The base failure handling runs first, and only then is the view told
                        // about the failure and given errmsg.
                        super.onFailure(errcode, errmsg, baseResponse, throwable);
                        L.v("请求失败=========>");
                        mView.onGetLoginFailed(errmsg);
                    }
                }
        );
    }

    @Override
    public void getSendCode(String mode, String phone, String phoneRegion, String ticket, String randStr) {
        if (Util.isEmpty(mode)) {
            mView.onError("mode不能为空");
            return;
        }
        // Send-code checks only mode and phone, so an empty phoneRegion, ticket or randStr is sent
        // as-is.
        if (Util.isEmpty(phone)) {
            mView.onError("phone不能为空");
            return;
        }
        mModel.getSendCode(mode, phone, phoneRegion, ticket, randStr).subscribe(
                new NetworkResponseSubscriber<BaseResponse<VerifyInfo>>(mView) {
                    @Override
                    public void onSuccess(BaseResponse<VerifyInfo> baseResponse) {
                        L.v("请求成功=========>" + String.valueOf(baseResponse.getData()));
                        mView.onGetSendCode(baseResponse);
                    }

                    @Override
                    public void onFinish() {
                        L.v("请求结束=========>");
                    }

                    @Override
                    public void onFailure(String errcode, String errmsg, BaseResponse<VerifyInfo> baseResponse) {
                        super.onFailure(errcode, errmsg, baseResponse);
                        L.v("请求失败=========>");
                        mView.onGetSendCodeFailed();
                    }
                }
        );
    }

    @Override
    public void speedyLogin() {
        // Quick login needs no input and does no validation before it subscribes.
        mModel.getSpeedyLogin().subscribe(
                new NetworkResponseSubscriber<BaseResponse<SpeedyLoginVO>>(mView) {
                    @Override
                    public void onSuccess(BaseResponse<SpeedyLoginVO> baseResponse) {
                        L.v("请求成功=========>" + String.valueOf(baseResponse.getData()));
                        mView.onGetSpeedyLogin(baseResponse);
                    }

                    @Override
                    public void onFinish() {
                        L.v("请求结束=========>");
                    }

                    @Override
                    public void onFailure(String errcode, String errmsg, BaseResponse<SpeedyLoginVO> baseResponse, Throwable throwable) {
                        super.onFailure(errcode, errmsg, baseResponse, throwable);
                        L.v("请求失败=========>");
                        mView.onGetSpeedyLoginFailed();
                    }
                }
        );
    }


}
