package com.wellatra.jx.module.goodsdetail.contract;

import com.wellatra.jx.frame.pojo.car.CartCountResponse;
import com.wellatra.jx.frame.pojo.goods.comments.GoodsComments;
import com.wellatra.jx.frame.pojo.goods.detail.BuzGoodsDetailInfo;
import com.wellatra.jx.frame.pojo.goods.detail.GoodsDetailButtons;
import com.wellatra.jx.frame.pojo.goods.recommend.RecommendInfoVo;
import com.wellatra.jx.frame.pojo.share.ShareInfo;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

/**
 * Description：商品详情契约
 */
public interface GoodsDetailContract {


    /**
     * Each callback gets the raw response, on success and, except arrival notice, on failure too,
     * so implementations must check the response's state rather than assume data is present.
     */
    interface View extends IBaseView {

        void onGoodsDetailResult(BaseResponse<BuzGoodsDetailInfo> baseGoodsDetailModel) ;

        void onAppraisalListResult(BaseResponse<GoodsComments> baseGoodsDetailModel) ;

        void onAddCartResult(BaseResponse<CartCountResponse> baseGoodsDetailModel) ;

        void onCartCountResult(BaseResponse<CartCountResponse> baseGoodsDetailModel) ;

        void onShareInfoResult(BaseResponse<ShareInfo> baseGoodsDetailModel) ;

        void onRecommendResult(BaseResponse<RecommendInfoVo> baseGoodsDetailModel) ;

        /**
         * Only called after a successful request; a failed arrival-notice request produces no
         * callback.
         */
        void onArrivalNoticeResult(BaseResponse<GoodsDetailButtons> baseGoodsDetailModel) ;
    }

    /**
     * queryAppraisalList has no counterpart in Model; implementations must get comments from
     * another source, as GoodsDetailPresenter does with CommentListModel.
     */
    abstract class Presenter extends AbsBasePresenter<Model, View> {

        /**
         * 获取商品详情
         *
         * @param actId     活动ID
         * @param goodsId   商品ID
         * @param skuId     商品规格ID，可为空
         * @param sceneInfo 场景信息
         */
        public abstract void getGoodsDetail(String actId, String goodsId,String skuId, String sceneInfo);
        /**
         * 查询评价列表
         *
         * @param goodsId   商品ID
         * @param type      评价类型
         * @param pageIndex 页码
         * @param pageSize  每页多少条
         */
        public abstract void queryAppraisalList(String goodsId, Integer type, Integer pageIndex, Integer pageSize) ;

        /**
         * 加入购物车
         *
         * @param goodsId      商品ID
         * @param activityId   活动ID
         * @param skuId        sku ID
         * @param skuQuantity  数量
         */
        public abstract void addToCart(String goodsId, String activityId, String skuId, Integer skuQuantity);

        /**
         * 查询购物车数量
         */
        public abstract void queryCartCount();

        /**
         * 商品分享
         *
         * @param actId     活动ID
         * @param goodsId   商品ID
         * @param skuId     商品规格ID，可为空
         * @param sceneInfo 场景信息
         */
        public abstract void shareGoodsDetail(String actId, String goodsId,String skuId, String sceneInfo);

        /**
         * 商品详情推荐
         *
         * @param goodsId 商品ID
         */
        public abstract void queryGoodsDetailRecommendInfo(String goodsId);

        /**
         * 商品详情售罄货到通知
         *
         * @param goodsId 商品ID
         */
        public abstract void orderArrivalNotice(String goodsId) ;
    }

    /**
     * Each method returns a Flowable that the presenter subscribes to; no request is made until
     * then.
     */
    abstract class Model extends AbsBaseModel {

        /**
         * 获取商品详情
         *
         * @param activityId  活动ID
         * @param goodsId     商品ID
         * @param skuId       商品规格ID，可为空
         * @param sceneInfo   场景信息
         */
        public abstract Flowable<BaseResponse<BuzGoodsDetailInfo>> getGoodsDetail(String activityId, String goodsId, String skuId, String sceneInfo) ;

       /**
         * 加入购物车
         *
         * @param goodsId      商品ID
         * @param activityId   活动ID
         * @param skuId        sku ID
         * @param skuQuantity  数量
         */
        public abstract Flowable<BaseResponse<CartCountResponse>> addToCart(String goodsId, String activityId, String skuId, Integer skuQuantity);

        /**
         * 查询购物车数量
         */
        public abstract Flowable<BaseResponse<CartCountResponse>> queryCartCount();

        /**
         * 商品分享
         *
         * @param actId     活动ID
         * @param goodsId   商品ID
         * @param skuId     商品规格ID，可为空
         * @param sceneInfo 场景信息
         */
        public abstract Flowable<BaseResponse<ShareInfo>> shareGoodsDetail(String actId, String goodsId,String skuId, String sceneInfo) ;

        /**
         * 商品详情推荐
         *
         * @param goodsId 商品ID
         */
        public abstract Flowable<BaseResponse<RecommendInfoVo>> queryGoodsDetailRecommendInfo(String goodsId) ;

        /**
         * 商品详情售罄货到通知
         *
         * @param goodsId 商品ID
         */
        public abstract Flowable<BaseResponse<GoodsDetailButtons>> orderArrivalNotice(String goodsId) ;
    }
}
