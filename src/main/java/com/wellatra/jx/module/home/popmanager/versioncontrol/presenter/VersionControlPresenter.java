/*
 * Runs the version check. The presenter builds its own VersionControlModel, subscribes to the
 * model's request stream, and passes a successful response straight to the view. Finish and
 * failure are only logged here, beyond whatever the base subscriber does.
 */
package com.wellatra.jx.module.home.popmanager.versioncontrol.presenter;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.UserInfo;
import com.wellatra.jx.frame.util.L;
import com.wellatra.jx.module.home.popmanager.versioncontrol.contract.VersionControlContarct;
import com.wellatra.jx.module.home.popmanager.versioncontrol.model.VersionControlModel;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

public class VersionControlPresenter extends VersionControlContarct.Presenter {

    public VersionControlPresenter(){
        // The presenter itself is passed as the model's LifecycleEvent, so the model's API proxy
        // is bound to this presenter's lifecycle.
        mModel = new VersionControlModel(this);
    }
    @Override
    public void checkVersion() {
        mModel.getCheckVersion().subscribe(new NetworkResponseSubscriber<BaseResponse<UserInfo>>(mView){
            @Override
            public void onSuccess(BaseResponse<UserInfo> userInfoBaseResponse) {
                L.v("请求成功=========>" + userInfoBaseResponse.getData());
                // The whole response, not just its data, reaches the view, so the view reads the
                // status and payload itself.
                mView.onGetCheckVersion(userInfoBaseResponse);
            }

            @Override
            public void onFinish() {
                L.v("请求结束=========>");
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, BaseResponse<UserInfo> userInfoBaseResponseFailure) {
                // The super call is kept first so the base subscriber's own failure handling,
                // which was given mView, still runs before the log line.
                super.onFailure(errorCode, errorMsg, userInfoBaseResponseFailure);
                L.v("请求失败=========>");
            }
        });
    }
}
