/*
 * Validates and forwards the third-party login check. The constructor builds a LoginModel bound to
 * this presenter. getCheckThirdLogin reports an empty type or uuid through the view's onError;
 * otherwise it subscribes to the model's Flowable, so a successful response reaches the view's
 * onGetSendCode.
 */
package com.wellatra.jx.module.login.presenter;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.frame.util.L;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.module.login.contract.LoginContract;
import com.wellatra.jx.module.login.model.LoginModel;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

public class LoginPresenter extends LoginContract.Presenter {
    public LoginPresenter() {
        mModel = new LoginModel(this);
    }

    @Override
    public void getCheckThirdLogin(String type, String uuid, String phone,String phoneRegion) {
        // type is checked before uuid, so when both are empty only the type message is shown.
        // phone and phoneRegion are passed on unchecked and may be empty or null.
        if (Util.isEmpty(type)) {
            mView.onError("type不能为空");
            return;
        }

        if (Util.isEmpty(uuid)) {
            mView.onError("uuid不能为空");
            return;
        }

        mModel.getCheckThirdLogin(type, uuid, phone,phoneRegion)
                .subscribe(new NetworkResponseSubscriber<BaseResponse<UserInfo>>(mView) {
                    @Override
                    public void onSuccess(BaseResponse<UserInfo> response) {
                        L.v("请求成功=========>" + response.getData());
                        LoginPresenter.this.mView.onGetSendCode(response);
                    }

                    @Override
                    public void onFinish() {
                        L.v("请求结束=========>");
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg, BaseResponse<UserInfo> objectBaseResponse) {
                        // Calling super keeps whatever failure handling NetworkResponseSubscriber
                        // gives the view; the log line is only added after it.
                        super.onFailure(errorCode, errorMsg, objectBaseResponse);
                        L.v("请求失败=========>");
                    }
                });
    }
}
