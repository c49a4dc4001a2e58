/*
 * Runs three requests and routes each result to the attached view. The group detail and share
 * queries go through GroupModel, and the recommendation query goes through a separate
 * GoodsDetailModel, since the contract's Model type does not declare that call. Each method
 * subscribes a NetworkResponseSubscriber built with the current view. On success and on failure
 * alike, it calls the same view callback with the response, so the view must tell the two cases
 * apart from the response itself. onFinish only logs.
 */
package com.wellatra.jx.module.fightgroup.presenter;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.fightgroup.GroupDetailInfo;
import com.wellatra.jx.frame.pojo.goods.recommend.RecommendInfoVo;
import com.wellatra.jx.frame.pojo.share.ShareInfo;
import com.wellatra.jx.frame.util.L;
import com.wellatra.jx.module.fightgroup.contract.GroupContract;
import com.wellatra.jx.module.fightgroup.model.GroupModel;
import com.wellatra.jx.module.goodsdetail.model.GoodsDetailModel;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

public class GroupPresenter extends GroupContract.Presenter {

    /**
     * This second model is held beside the inherited mModel and serves only
     * queryGoodsDetailRecommendInfo.
     */
    private final GoodsDetailModel goodsDetailModel;

    public GroupPresenter() {
        // Both models receive this presenter as their LifecycleEvent, so their API proxies are
        // bound to the presenter rather than to the view.
        this.mModel = new GroupModel(this);
        goodsDetailModel = new GoodsDetailModel(this);
    }

    @Override
    public void getGroupDetailInfo(String grouponId, String activityId, String goodsId, String skuId) {

        // The skuId argument fills the Model's spuId slot, which GroupModel sends under the key
        // skuId.
        mModel.getGroupDetailInfo(grouponId, activityId, goodsId, skuId)
                .subscribe(new NetworkResponseSubscriber<BaseResponse<GroupDetailInfo>>(mView) {
                    @Override
                    public void onSuccess(BaseResponse<GroupDetailInfo> response) {
                        // The base subscriber's success handling runs before the view is called.
                        super.onSuccess(response);
                        L.v("请求成功=========>" + response.getData());
                        mView.onGetGroupDetailInfo(response);
                    }

                    @Override
                    public void onFinish() {
                        L.v("请求结束=========>");
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg, BaseResponse<GroupDetailInfo> d) {
                        super.onFailure(errorCode, errorMsg, d);
                        // On failure the view gets the error payload d through the same callback
                        // as a success, so onGetGroupDetailInfo must check the response before
                        // using its data.
                        mView.onGetGroupDetailInfo(d);

                        L.v("请求失败=========>");

                    }
                });


    }

    @Override
    public void getGrouponShareInfo(String grouponId, String activityId, String goodsId, String spuId) {
        mModel.getGrouponShareInfo(grouponId, activityId, goodsId, spuId)
                .subscribe(new NetworkResponseSubscriber<BaseResponse<ShareInfo>>(mView) {

                    @Override
                    public void onSuccess(BaseResponse<ShareInfo> response) {
                        super.onSuccess(response);
                        L.v("请求成功=========>" + response.getData());
                        mView.onGetShareInfo(response);
                    }

                    @Override
                    public void onFinish() {
                        L.v("请求结束=========>");
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg, BaseResponse<ShareInfo> d) {
                        super.onFailure(errorCode, errorMsg, d);
                        // This follows the same pattern as the detail query: failures reach
                        // onGetShareInfo with the payload d.
                        mView.onGetShareInfo(d);

                        L.v("请求失败=========>");

                    }
                });


    }

    @Override
    public void queryGoodsDetailRecommendInfo(String spuId) {
        // Uses goodsDetailModel, not mModel, and passes only spuId.
        goodsDetailModel.queryGoodsDetailRecommendInfo(spuId)
                .subscribe(new NetworkResponseSubscriber<BaseResponse<RecommendInfoVo>>(mView) {
                    @Override
                    public void onSuccess(BaseResponse<RecommendInfoVo> response) {

                        super.onSuccess(response);
                        // Logs through the library's L class rather than the frame L imported
                        // above.
                        com.wellatra.library.groups.common.util.L.v("请求成功=========>" + response.getData());
                        mView.onRecommendResult(response);
                    }

                    @Override
                    public void onFinish() {
                        com.wellatra.library.groups.common.util.L.v("请求结束=========>");
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg, BaseResponse<RecommendInfoVo> d) {
                        super.onFailure(errorCode, errorMsg, d);
                        mView.onRecommendResult(d);

                        com.wellatra.library.groups.common.util.L.v("请求失败=========>");

                    }
                });
    }
}
