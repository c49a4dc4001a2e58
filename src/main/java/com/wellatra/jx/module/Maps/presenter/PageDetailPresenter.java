/*
 * Checks the request arguments, then subscribes to the model's Flowables and sends the results to
 * the view. Any id, size or page number of 0 or less produces onError and no request.
 * pageDetailModel is set by PageDetailPresenter$$MVP$$Model.initModel, so it must run before
 * either request.
 */
package com.wellatra.jx.module.Maps.presenter;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.PopReceive.PopReceiveVO;
import com.wellatra.jx.frame.pojo.home.HomePageInfoVO;
import com.wellatra.jx.frame.util.L;
import com.wellatra.jx.module.Maps.contract.PageDetailContract;
import com.wellatra.library.groups.mvp.Autowired;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

public class PageDetailPresenter extends PageDetailContract.Presenter {
    @Autowired
    protected PageDetailContract.Model    pageDetailModel;

    @Override
    public void getPageInfo(int pageId,int pageSize,int pageNum) {

        // The checks run in order, so only the first bad argument is reported. For example, pageId
        // 0 with pageNum 0 reports only the pageId error.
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

        // The cast assumes mView implements PageDetailContract.View; success and failure both end
        // in onGetPageInfo.
        pageDetailModel.getPageInfo(pageId,pageSize,pageNum).subscribe(new NetworkResponseSubscriber<BaseResponse<HomePageInfoVO>>(mView) {
            @Override
            public void onSuccess(BaseResponse<HomePageInfoVO> response) {
                L.v("请求成功=========>"+String.valueOf(response.getData()));

                ((PageDetailContract.View) mView). onGetPageInfo(response);
            }

            @Override
            public void onFinish() {
                L.v("请求结束=========>");
            }

            @Override
            public void onFailure(String code, String message, BaseResponse<HomePageInfoVO> homePageInfoVOBaseResponse, Object targetObj) {
                // The failure response is passed on as it is and may be null; the activity treats
                // null as the end of loading.
                super.onFailure(code, message, homePageInfoVOBaseResponse, targetObj);
                L.v("请求失败=========>");

                ((PageDetailContract.View) mView). onGetPageInfo(homePageInfoVOBaseResponse);
            }
        });
    }

    @Override
    public void getPopReceiveCouponDialog(int pageId) {

        if (pageId <= 0) {
            mView.onError("pageId 必须大于0");
            return;
        }

        // The same pattern as getPageInfo: a failure still calls the view, which opens the popup
        // only for a non-null response with isPop 1.
        pageDetailModel.getPopReceiveCouponDialog(pageId).subscribe(new NetworkResponseSubscriber<BaseResponse<PopReceiveVO>>(mView) {
            @Override
            public void onSuccess(BaseResponse<PopReceiveVO> response) {
                L.v("请求成功=========>"+String.valueOf(response.getData()));

                ((PageDetailContract.View) mView). onGetPopReceiveCouponDialog(response);
            }

            @Override
            public void onFinish() {
                L.v("请求结束=========>");
            }

            @Override
            public void onFailure(String code, String message, BaseResponse<PopReceiveVO> homePageInfoVOBaseResponse, Object targetObj) {
                super.onFailure(code, message, homePageInfoVOBaseResponse, targetObj);
                L.v("请求失败=========>");

                ((PageDetailContract.View) mView). onGetPopReceiveCouponDialog(homePageInfoVOBaseResponse);
            }
        });
    }
}
