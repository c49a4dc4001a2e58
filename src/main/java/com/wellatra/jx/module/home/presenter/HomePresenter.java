/*
 * Loads one page of home content. getHomePageInfo rejects non-positive arguments by reporting an
 * error to the view without making a request. Otherwise it subscribes to the model's stream and
 * routes the success response to onGetHomePageInfo and the failure response to
 * onGetHomePageInfoFailed.
 */
package com.wellatra.jx.module.home.presenter;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.home.HomePageInfoVO;
import com.wellatra.jx.frame.util.L;
import com.wellatra.jx.module.home.contract.HomeContract;
import com.wellatra.jx.module.home.model.HomeModel;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

public class HomePresenter extends HomeContract.Presenter {

    public HomePresenter() {
        mModel = new HomeModel(this);
    }

    @Override
    public void getHomePageInfo(int pageId, int pageSize, int pageNum) {
        // The checks run in order and stop at the first bad value, so for pageId 0 and pageSize 0
        // only the pageId message is shown and no request is made.
        if (pageId <= 0) {
            mView.onError("pageId 必须大于0");
            return;
        }
        if (pageSize <= 0) {
            mView.onError("pageSize 必须大于0");
            return;
        }
        if (pageNum <= 0) {
            mView.onError("pageNum 必须大于0");
            return;
        }
        // The subscriber is given mView so the shared subscriber base has the view for its own
        // handling alongside these overrides.
        mModel.getHomePageInfo(pageId, pageSize, pageNum).subscribe(new NetworkResponseSubscriber<BaseResponse<HomePageInfoVO>>(mView) {
            @Override
            public void onSuccess(BaseResponse<HomePageInfoVO> homePageInfoVOBaseResponse) {
                L.v("请求成功=========>" + homePageInfoVOBaseResponse.getData());
                mView.onGetHomePageInfo(homePageInfoVOBaseResponse);
            }

            @Override
            public void onFinish() {
                L.v("请求结束=========>");
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, BaseResponse<HomePageInfoVO> homePageInfoVOBaseResponseFailure, Object targetObj) {
                super.onFailure(errorCode, errorMsg, homePageInfoVOBaseResponseFailure, targetObj);
                L.v("请求失败=========>");
                // After the base handling, the failed response object is forwarded so the view can
                // react to the failure with whatever data it carries.
                mView.onGetHomePageInfoFailed(homePageInfoVOBaseResponseFailure);
            }
        });
    }
}
