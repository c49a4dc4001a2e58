/*
 * Example presenter that checks three arguments and, only when all of them pass, subscribes to the
 * model request and logs its outcome.
 */
package com.wellatra.jx.mvp.example.presenter;

import android.text.TextUtils;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.util.L;
import com.wellatra.jx.mvp.example.contract.MvpTestContract;
import com.wellatra.jx.mvp.example.model.MvpTestModel;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.uikit.model.motion.segue.component.GoodsDetail;

public class MvpTestPresenter extends MvpTestContract.Presenter {

    public MvpTestPresenter() {
        // Assigned after the base constructor has run, so this MvpTestModel is what mModel holds.
        // It receives this presenter, which as a LifecycleEvent exposes the lifecycle subject.
        mModel = new MvpTestModel(this);
    }

    @Override
    public void test(String param1, String param2, int param3) {
        // Checks run in order and only the first failure is reported. For example, test("test",
        // "", 1) reports the param2 error and never calls the model. setView must have run first,
        // or mView is null here.
        if (TextUtils.isEmpty(param1)) {
            mView.onError("param1 不能为空");
        } else if (TextUtils.isEmpty(param2)) {
            mView.onError("param2 不能为空");
        } else if(param3<=0){
            mView.onError("param3 必须大于0");
        }else {
            mModel.test(param1,param2,param3).
                    subscribe(new NetworkResponseSubscriber<BaseResponse<GoodsDetail>>(mView) {

                        @Override
                        public void onSuccess(BaseResponse<GoodsDetail> objectBaseResponse) {
                            L.v("请求成功=========>"+objectBaseResponse.getData());
                        }

                        @Override
                        public void onFinish() {
                            L.v("请求结束=========>");
                        }

                        @Override
                        public void onFailure(String code, String message, BaseResponse<GoodsDetail> objectBaseResponse) {
                            // Calls super first so the shared subscriber's failure handling is
                            // kept; this override only adds a log line.
                            super.onFailure(code, message, objectBaseResponse);
                            L.v("请求失败=========>");
                        }
                    });
        }
    }


}
