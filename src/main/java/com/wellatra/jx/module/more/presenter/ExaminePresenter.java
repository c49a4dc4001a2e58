/*
 * Presenter that checks the paging arguments, asks the model for the request and subscribes to it.
 * On success it hands the response to the view, and it logs each outcome.
 */
package com.wellatra.jx.module.more.presenter;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.more.MoreInfoVO;
import com.wellatra.jx.frame.util.L;
import com.wellatra.jx.module.more.contract.ExamineContract;
import com.wellatra.jx.module.more.model.ExamineModel;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

public class ExaminePresenter extends ExamineContract.Presenter {


    public ExaminePresenter() {
        // Passes itself as the model's LifecycleEvent, so the model's client is bound to this
        // presenter.
        mModel = new ExamineModel(this);
    }

    @Override
    public void getComponentMoreGoods(int pageId, int componentId, int pageSize, int pageNum, String secne) {
        // Only negative values are rejected, so zero passes; for example, pageNum 0 would still be
        // requested.
        if (pageId < 0) {
            mView.onError("pageId 必须大于0");
            return;
        }
        if (componentId < 0) {
            mView.onError("componentId 必须大于0");
            return;
        }
        if (pageSize < 0) {
            mView.onError("pageSize 必须大于0");
            return;
        }
        if (pageNum < 0) {
            mView.onError("pageNum 必须大于0");
            return;
        }
        // An empty string is sent as secne whatever the argument holds.
        mModel.getComponentMoreGoods(pageId, componentId, pageSize, pageNum, "").subscribe(new NetworkResponseSubscriber<BaseResponse<MoreInfoVO  >>(mView) {

            @Override
            public void onSuccess(BaseResponse<MoreInfoVO  > response) {
                L.v("请求成功=========>" + response.getData());
                mView.onGetComponentMoreGoods(response);
            }


            @Override
            public void onFinish() {
                L.v("请求结束=========>");
            }

            @Override
            public void onFailure(String errorCode, String error, BaseResponse<MoreInfoVO> baseResponse, Object obj) {
                // The base subscriber's failure handling runs before the log line.
                super.onFailure(errorCode, error, baseResponse, obj);
                L.v("请求失败=========>");
            }
        });
    }
}
