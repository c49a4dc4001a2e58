/*
 * Runs the goods-detail requests for a view. Each public method gets a Flowable from a model,
 * subscribes with a NetworkResponseSubscriber built with the view, and forwards the response to
 * the matching view callback. Goods, cart, share, recommendation and arrival-notice requests go
 * through GoodsDetailModel, while the comment list goes through CommentListModel. In most requests
 * the failure response reaches the same callback as success, so those callbacks must handle both
 * outcomes.
 */
package com.wellatra.jx.module.goodsdetail.presenter;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.car.CartCountResponse;
import com.wellatra.jx.frame.pojo.goods.comments.GoodsComments;
import com.wellatra.jx.frame.pojo.goods.detail.BuzGoodsDetailInfo;
import com.wellatra.jx.frame.pojo.goods.detail.GoodsDetailButtons;
import com.wellatra.jx.frame.pojo.goods.recommend.RecommendInfoVo;
import com.wellatra.jx.frame.pojo.share.ShareInfo;
import com.wellatra.jx.module.comments.model.CommentListModel;
import com.wellatra.jx.module.goodsdetail.contract.GoodsDetailContract;
import com.wellatra.jx.module.goodsdetail.model.GoodsDetailModel;
import com.wellatra.library.groups.common.util.L;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

/**
 * Description：商品详情p层
 */
public class GoodsDetailPresenter extends GoodsDetailContract.Presenter {

    /**
     * Second model, used only for the comment list; it is built with this presenter, just as
     * mModel is.
     */
    private final CommentListModel commentListModel;

    public GoodsDetailPresenter() {
        // The presenter itself is passed as the LifecycleEvent that the model hands to the network
        // client when it creates its API.
        mModel = new GoodsDetailModel(this);
        commentListModel = new CommentListModel(this);
    }

    @Override
    public void getGoodsDetail(String actId, String goodsId, String skuId,String sceneInfo) {
        // The subscriber is built with mView and its callbacks call mView directly, so a view must
        // be attached before a reply arrives.
        mModel.getGoodsDetail(actId, goodsId,skuId, sceneInfo).subscribe(new NetworkResponseSubscriber<BaseResponse<BuzGoodsDetailInfo>>(mView) {
            @Override
            public void onSuccess(BaseResponse<BuzGoodsDetailInfo> response) {
                // The base onSuccess runs before the view is told, so any shared handling it does
                // comes first.
                super.onSuccess(response);
                // String.valueOf keeps the log line working when getData() returns null; it then
                // prints "null".
                L.v("请求成功=========>" + String.valueOf(response.getData()));
                // Success and failure both go to onGoodsDetailResult, and the view tells them
                // apart from the response itself.
                mView.onGoodsDetailResult(response);
            }

            @Override
            public void onFinish() {
                // onFinish is overridden only to log.
                L.v("请求结束=========>");
            }

            @Override
            public void onFailure(String code, String message, BaseResponse<BuzGoodsDetailInfo> objectBaseResponse) {
                // The failure response is forwarded unchecked, so onGoodsDetailResult must cope
                // with a response that carries no usable data.
                super.onFailure(code, message, objectBaseResponse);
                mView.onGoodsDetailResult(objectBaseResponse);
                L.v("请求失败=========>");
            }
        });
    }


    @Override
    public void queryAppraisalList(String goodsId, Integer type, Integer pageIndex, Integer pageSize) {
        // Comments are fetched through CommentListModel, not mModel; the type and paging values
        // are passed on unchanged.
        commentListModel.queryAppraisalList(goodsId, type, pageIndex, pageSize).subscribe(new NetworkResponseSubscriber<BaseResponse<GoodsComments>>(mView) {
            @Override
            public void onSuccess(BaseResponse<GoodsComments> response) {
                super.onSuccess(response);
                L.v("请求成功=========>" + String.valueOf(response.getData()));
                mView.onAppraisalListResult(response);
            }

            @Override
            public void onFinish() {
                L.v("请求结束=========>");
            }

            @Override
            public void onFailure(String code, String message, BaseResponse<GoodsComments> objectBaseResponse) {
                super.onFailure(code, message, objectBaseResponse);
                mView.onAppraisalListResult(objectBaseResponse);
                L.v("请求失败=========>");
            }
        });
    }

    @Override
    public void addToCart(String goodsId, String activityId, String skuId, Integer skuQuantity) {
        // The argument order here is goodsId then activityId, matching the model's addToCart, not
        // the activity-first order of getGoodsDetail.
        mModel.addToCart(goodsId, activityId, skuId, skuQuantity).subscribe(new NetworkResponseSubscriber<BaseResponse<CartCountResponse>>(mView) {
            @Override
            public void onSuccess(BaseResponse<CartCountResponse> response) {
                super.onSuccess(response);
                L.v("请求成功=========>" + String.valueOf(response.getData()));
                // The view receives the cart response, including the count returned by the add,
                // through onAddCartResult.
                mView.onAddCartResult(response);
            }

            @Override
            public void onFinish() {
                L.v("请求结束=========>");
            }

            @Override
            public void onFailure(String code, String message, BaseResponse<CartCountResponse> objectBaseResponse) {
                super.onFailure(code, message, objectBaseResponse);
                mView.onAddCartResult(objectBaseResponse);
                L.v("请求失败=========>");
            }
        });
    }

    @Override
    public void queryCartCount() {
        // Takes no arguments, and both outcomes reach onCartCountResult, as with add-to-cart.
        mModel.queryCartCount().subscribe(new NetworkResponseSubscriber<BaseResponse<CartCountResponse>>(mView) {
            @Override
            public void onSuccess(BaseResponse<CartCountResponse> response) {
                super.onSuccess(response);
                L.v("请求成功=========>" + String.valueOf(response.getData()));
                mView.onCartCountResult(response);
            }

            @Override
            public void onFinish() {
                L.v("请求结束=========>");
            }

            @Override
            public void onFailure(String code, String message, BaseResponse<CartCountResponse> objectBaseResponse) {
                super.onFailure(code, message, objectBaseResponse);
                mView.onCartCountResult(objectBaseResponse);
                L.v("请求失败=========>");
            }
        });
    }

    @Override
    public void shareGoodsDetail(String actId, String goodsId, String skuId,String sceneInfo) {
        // Takes the same arguments as getGoodsDetail; when skuId is empty, the model leaves it out
        // of the request.
        mModel.shareGoodsDetail(actId, goodsId, skuId, sceneInfo).subscribe(new NetworkResponseSubscriber<BaseResponse<ShareInfo>>(mView) {
            @Override
            public void onSuccess(BaseResponse<ShareInfo> response) {
                super.onSuccess(response);
                L.v("请求成功=========>" + String.valueOf(response.getData()));
                mView.onShareInfoResult(response);
            }

            @Override
            public void onFinish() {
                L.v("请求结束=========>");
            }

            @Override
            public void onFailure(String code, String message, BaseResponse<ShareInfo> objectBaseResponse) {
                super.onFailure(code, message, objectBaseResponse);
                mView.onShareInfoResult(objectBaseResponse);
                L.v("请求失败=========>");
            }
        });
    }

    @Override
    public void queryGoodsDetailRecommendInfo(String goodsId) {
        // Only goodsId is sent, and both outcomes reach onRecommendResult.
        mModel.queryGoodsDetailRecommendInfo(goodsId).subscribe(new NetworkResponseSubscriber<BaseResponse<RecommendInfoVo>>(mView) {
            @Override
            public void onSuccess(BaseResponse<RecommendInfoVo> response) {
                super.onSuccess(response);
                L.v("请求成功=========>" + String.valueOf(response.getData()));
                mView.onRecommendResult(response);
            }

            @Override
            public void onFinish() {
                L.v("请求结束=========>");
            }

            @Override
            public void onFailure(String code, String message, BaseResponse<RecommendInfoVo> objectBaseResponse) {
                super.onFailure(code, message, objectBaseResponse);
                mView.onRecommendResult(objectBaseResponse);
                L.v("请求失败=========>");
            }
        });
    }

    @Override
    public void orderArrivalNotice(String goodsId) {
        mModel.orderArrivalNotice(goodsId).subscribe(new NetworkResponseSubscriber<BaseResponse<GoodsDetailButtons>>(mView) {
            @Override
            public void onSuccess(BaseResponse<GoodsDetailButtons> response) {
                super.onSuccess(response);
                L.v("请求成功=========>" + String.valueOf(response.getData()));
                mView.onArrivalNoticeResult(response);
            }

            @Override
            public void onFinish() {
                L.v("请求结束=========>");
            }

            @Override
            public void onFailure(String code, String message, BaseResponse<GoodsDetailButtons> objectBaseResponse) {
                // Here a failure is only logged; onArrivalNoticeResult is called only from
                // onSuccess.
                super.onFailure(code, message, objectBaseResponse);
                L.v("请求失败=========>");
            }
        });
    }

}
