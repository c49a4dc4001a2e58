/*
 * Drives the appraisal-writing screen through four independent requests: creating an appraisal,
 * claiming a coupon, fetching score tip text and loading an existing appraisal's detail. The first
 * three use CommentModel as mModel. The detail lookup uses a second model, CommentDetailModel,
 * kept in its own field, since the contract's Model has no detail method. Each request subscribes
 * with a NetworkResponseSubscriber built with mView and only logs in onFinish. Creation and coupon
 * requests report to the view on both success and failure, while score tips and detail report only
 * on success.
 */
package com.wellatra.jx.module.comments.presenter;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.goods.comments.CommentScoresVo;
import com.wellatra.jx.frame.pojo.goods.comments.CommentsDetail;
import com.wellatra.jx.frame.pojo.goods.comments.CommentsVO;
import com.wellatra.jx.frame.util.L;
import com.wellatra.jx.module.comments.contract.CommentContract;
import com.wellatra.jx.module.comments.model.CommentDetailModel;
import com.wellatra.jx.module.comments.model.CommentModel;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import java.util.List;

public class CommentPresenter extends CommentContract.Presenter {

    /**
     * This field is built once in the constructor and used only by getAppraisalInfoForUser.
     */
    private final CommentDetailModel commentDetailModel;

    public CommentPresenter() {
        mModel = new CommentModel(this);
        // Both models take this presenter as their lifecycle source, so their API calls are bound
        // to the same source.
        commentDetailModel = new CommentDetailModel(this);
    }

    @Override
    public void createAppraisalInfo(String orderNo, String goodsId, String skuId,
                                    int score, String content, List<String> images,
                                    boolean isAdditional, String appraisalOriginNo) {

        // All eight arguments go straight to the model, which sends appraisalOriginNo under the
        // key appraisalId.
        mModel.createAppraisalInfo(orderNo, goodsId, skuId, score, content, images, isAdditional, appraisalOriginNo)
                .subscribe(new NetworkResponseSubscriber<BaseResponse<CommentsVO>>(mView) {
                    @Override
                    public void onSuccess(BaseResponse<CommentsVO> response) {
                        super.onSuccess(response);
                        L.v("请求成功=========>" + response.getData());
                        mView.onCreateAppraisalResult(response);
                    }

                    @Override
                    public void onFinish() {
                        L.v("请求结束=========>");
                    }

                    @Override
                    public void onFailure(String errCode, String errMessage, BaseResponse<CommentsVO> baseResponse) {
                        super.onFailure(errCode, errMessage, baseResponse);
                        // A failure also calls onCreateAppraisalResult, passing the failure's
                        // baseResponse, so the view handles success and failure in one method and
                        // must cope with whatever that response holds.
                        mView.onCreateAppraisalResult(baseResponse);
                        L.v("请求失败=========>");
                    }

                });
    }

    @Override
    public void getAppraisalInfoForUser(String orderNo, String goodsId, String skuId) {
        // This call uses commentDetailModel, not mModel, and its response type is CommentsDetail.
        commentDetailModel.getAppraisalInfoForUser(orderNo, goodsId, skuId).subscribe(new NetworkResponseSubscriber<BaseResponse<CommentsDetail>>(mView) {
            @Override
            public void onSuccess(BaseResponse<CommentsDetail> response) {
                super.onSuccess(response);
                L.v("请求成功=========>" + response.getData());
                mView.onAppraisalInfoResult(response);
            }

            @Override
            public void onFinish() {
                L.v("请求结束=========>");
            }

            @Override
            public void onFailure(String errCode, String errMessage, BaseResponse<CommentsDetail> baseResponse) {
                super.onFailure(errCode, errMessage, baseResponse);
                // Unlike creation and coupon requests, a failed detail load sends nothing to the
                // view.
                L.v("请求失败=========>");
            }
        });
    }

    @Override
    public void getAppraisalScoreTips() {
        // The call takes no input, and the model calls the score tips API directly.
        mModel.getAppraisalScoreTips().subscribe(new NetworkResponseSubscriber<BaseResponse<CommentScoresVo>>(mView) {
            @Override
            public void onSuccess(BaseResponse<CommentScoresVo> response) {
                super.onSuccess(response);
                L.v("请求成功=========>" + response.getData());
                mView.onAppraisalScoreTipsResult(response);
            }

            @Override
            public void onFinish() {
                L.v("请求结束=========>");
            }

            @Override
            public void onFailure(String errCode, String errMessage, BaseResponse<CommentScoresVo> baseResponse) {
                super.onFailure(errCode, errMessage, baseResponse);
                // A failure here also sends nothing to the view, so any tip text the view shows
                // comes only from a successful response.
                L.v("请求失败=========>");
            }
        });
    }

    @Override
    public void receiveCoupon(Integer activityType) {
        // activityType is passed on as given, and the model puts it in the map even when it is
        // null.
        mModel.receiveCoupon(activityType)
                .subscribe(new NetworkResponseSubscriber<BaseResponse<Object>>(mView) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        super.onSuccess(response);
                        L.v("请求成功=========>" + response.getData());
                        mView.onReceiveCouponResult(response);
                    }

                    @Override
                    public void onFinish() {
                        L.v("请求结束=========>");
                    }

                    @Override
                    public void onFailure(String errCode, String errMessage, BaseResponse<Object> baseResponse) {
                        super.onFailure(errCode, errMessage, baseResponse);
                        // As with creation, a failure reuses onReceiveCouponResult and passes the
                        // failure's baseResponse.
                        mView.onReceiveCouponResult(baseResponse);
                        L.v("请求失败=========>");
                    }

                });
    }
}
