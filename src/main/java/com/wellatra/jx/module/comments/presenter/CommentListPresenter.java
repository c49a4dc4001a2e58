/*
 * Fetches one page of goods appraisals and reports back through onAppraisalListResult on both the
 * success path and the failure path: it passes the whole response on success and null on failure.
 */
package com.wellatra.jx.module.comments.presenter;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.goods.comments.GoodsComments;
import com.wellatra.jx.frame.util.L;
import com.wellatra.jx.module.comments.contract.CommentListContract;
import com.wellatra.jx.module.comments.model.CommentListModel;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

public class CommentListPresenter extends CommentListContract.Presenter {

    public CommentListPresenter() {
        // The presenter passes itself as the lifecycle source for the list API.
        mModel = new CommentListModel(this);
    }

    @Override
    public void queryAppraisalList(String goodsId, Integer type, Integer pageIndex, Integer pageSize) {
        // The arguments go through unchanged, and CommentListModel drops type when it is null or
        // not positive.
        mModel.queryAppraisalList(goodsId, type, pageIndex, pageSize).subscribe(new NetworkResponseSubscriber<BaseResponse<GoodsComments>>(mView) {
            @Override
            public void onSuccess(BaseResponse<GoodsComments> response) {
                super.onSuccess(response);
                L.v("请求成功=========>" + response.getData());
                // The whole response reaches the view, not just its data.
                mView.onAppraisalListResult(response);
            }

            // This override only logs and does not call super, so the view learns of the outcome
            // only through the success or failure path.
            @Override
            public void onFinish() {
                L.v("请求结束=========>");
            }

            @Override
            public void onFailure(String errCode, String errMessage, BaseResponse<GoodsComments> baseResponse) {
                // Failures also reach the view's list callback, so it can end the refresh and roll
                // back the page index.
                super.onFailure(errCode, errMessage, baseResponse);
                L.v("请求失败=========>");
                // Null is sent instead of baseResponse, so a null check in the view is enough to
                // detect a failure.
                mView.onAppraisalListResult(null);
            }
        });
    }
}
