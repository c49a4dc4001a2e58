/*
 * Drives the main screen's network requests. Each public method gets a Flowable from MainModel,
 * subscribes with a NetworkResponseSubscriber bound to the view, and forwards the result to the
 * matching View callback. The model is created in the constructor with the presenter itself as its
 * LifecycleEvent. mView must be set before any request method is called, because every path
 * dereferences it. The navigation and version requests also handle failure with dedicated View
 * callbacks, while the cart and IM requests override success only.
 */
package com.wellatra.jx.module.main.presenter;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.car.RecalculateInfo;
import com.wellatra.jx.frame.pojo.main.BottomNaviCfgVO;
import com.wellatra.jx.frame.pojo.version.VersionInfoVO;
import com.wellatra.jx.frame.util.L;
import com.wellatra.jx.module.main.contract.MainContract;
import com.wellatra.jx.module.main.model.MainModel;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

public class MainPresenter extends MainContract.Presenter {

    public MainPresenter() {
        // Passing this makes the presenter the LifecycleEvent given to both network services.
        mModel = new MainModel(this);
    }

    @Override
    public void getBottomNaviCfgList(int clientType) {
        // A non-positive client type never reaches the network; for example, 0 produces onError
        // and no request is made.
        if (clientType <= 0){
            mView.onError("param2 必须大于0");
        }else {
            mModel.getBottomNaviCfgList(clientType)
                    .subscribe(new NetworkResponseSubscriber<BaseResponse<BottomNaviCfgVO>>(mView) {
                        @Override
                        public void onSuccess(BaseResponse<BottomNaviCfgVO> response) {
                            L.v("请求成功=========>" + String.valueOf(response.getData()));
                            mView.onGetBottomNaviCfgList(response);
                        }

                        @Override
                        public void onFinish() {
                            L.v("请求结束=========>");
                        }

                        @Override
                        public void onFailure(String code, String message, BaseResponse<BottomNaviCfgVO> objectBaseResponse) {
                            // The base subscriber's failure handling runs first, before the view
                            // is told to fall back.
                            super.onFailure(code, message, objectBaseResponse);
                            L.v("请求失败=========>");
                            // On failure the view switches to its default bottom navigation
                            // instead of the server configuration.
                            mView.onDefultBottomNaviCfgList();
                        }
                    });
        }
    }

    @Override
    public void checkVersion() {
        mModel.getCheckVersion().subscribe(new NetworkResponseSubscriber<BaseResponse<VersionInfoVO>>(mView) {
            @Override
            public void onSuccess(BaseResponse<VersionInfoVO> response) {
                L.v("请求成功=========>" + String.valueOf(response.getData()));
                mView.onGetCheckVersion(response);
            }

            @Override
            public void onFinish() {
                L.v("请求结束=========>");
            }

            @Override
            public void onFailure(String code, String message, BaseResponse<VersionInfoVO> versionInfoVOBaseResponse, Throwable throwable) {
                super.onFailure(code, message, versionInfoVOBaseResponse, throwable);
                L.v("请求失败=========>");
                // The view is told only that the check failed; code and message stay with the base
                // handler.
                mView.onGetCheckVersionFailed();
            }
        });

    }

    @Override
    public void doCartTotalNum() {
        mModel.getCartTotalNum().subscribe(new NetworkResponseSubscriber<BaseResponse<RecalculateInfo>>(mView){
            @Override
            public void onSuccess(BaseResponse<RecalculateInfo> recalculateInfoBaseResponse) {
                // The base success handling runs before the total is extracted from the response
                // data.
                super.onSuccess(recalculateInfoBaseResponse);
                // Only getTotalNum() of the recalculated cart info is passed on, as a string.
                mView.onCartTotalNum(recalculateInfoBaseResponse.getData().getTotalNum());
            }
        });
    }

    @Override
    public void doGetIMAccount() {
        mModel.getIMAccount().subscribe(new NetworkResponseSubscriber<BaseResponse<Object>>(mView){
            @Override
            public void onSuccess(BaseResponse<Object> IMAccountBaseResponse) {
                super.onSuccess(IMAccountBaseResponse);
                // The view gets the data payload only, not the response wrapper.
                mView.onGetIMAccount(IMAccountBaseResponse.getData());
            }
        });
    }
}
