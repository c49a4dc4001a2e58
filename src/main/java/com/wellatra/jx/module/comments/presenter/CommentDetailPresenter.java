/*
 * Loads one appraisal's detail for the view. The request ids go to CommentDetailModel, and a
 * successful response is logged and passed to onAppraisalInfoResult.
 */
package com.wellatra.jx.module.comments.presenter;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.goods.comments.CommentsDetail;
import com.wellatra.jx.frame.util.L;
import com.wellatra.jx.module.comments.contract.CommentDetailContract;
import com.wellatra.jx.module.comments.model.CommentDetailModel;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

public class CommentDetailPresenter extends CommentDetailContract.Presenter {

    public CommentDetailPresenter() {
        // The presenter itself is the lifecycle source that the model binds its API to.
        mModel = new CommentDetailModel(this);
    }


    @Override
    public void getAppraisalInfoForUser(String orderNo, String goodsId, String skuId) {
        mModel.getAppraisalInfoForUser(orderNo, goodsId, skuId).subscribe(new NetworkResponseSubscriber<BaseResponse<CommentsDetail>>(mView) {
            @Override
            public void onSuccess(BaseResponse<CommentsDetail> response) {
                super.onSuccess(response);
                // getData is joined into the log text, so null data is logged as the word null and
                // does not throw.
                L.v("请求成功=========>" + response.getData());
                mView.onAppraisalInfoResult(response);
            }

            // This override only logs and does not call the superclass version.
            @Override
            public void onFinish() {
                L.v("请求结束=========>");
            }

            @Override
            public void onFailure(String errCode, String errMessage, BaseResponse<CommentsDetail> baseResponse) {
                super.onFailure(errCode, errMessage, baseResponse);
                // No view callback runs here, so the view receives onAppraisalInfoResult only for
                // successful responses.
                L.v("请求失败=========>");
            }
        });
    }
}
