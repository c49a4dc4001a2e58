package com.wellatra.jx.module.fightgroup.contract;

import com.wellatra.jx.frame.pojo.fightgroup.GroupDetailInfo;
import com.wellatra.jx.frame.pojo.goods.recommend.RecommendInfoVo;
import com.wellatra.jx.frame.pojo.share.ShareInfo;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

/**
 * Contract tying the group-buy detail screen, its model and its presenter together, so each side
 * can be swapped without touching the others.
 */
public interface GroupContract {

    /**
     * Each callback gets the raw response on both success and failure, so implementations must
     * handle a failed or empty response, not only data.
     */
    interface View extends IBaseView {
        /**
         * 获取拼团详情结果
         *
         * @param result
         */
        void onGetGroupDetailInfo(BaseResponse<GroupDetailInfo> result);

        /**
         * 获取分享信息
         */
        void onGetShareInfo(BaseResponse<ShareInfo> result);

        /**
         * 查询详情页推荐数据--返回
         */
        void onRecommendResult(BaseResponse<RecommendInfoVo> result);


    }

    /**
     * Recommendation data is not part of this model; the presenter fetches it through the goods
     * detail model instead.
     */
    abstract class Model extends AbsBaseModel {


        /**
         * 获取拼团详情
         *
         * @param grouponId
         * @param activityId
         * @param goodsId
         * @param spuId
         * @return
         */
        public abstract Flowable<BaseResponse<GroupDetailInfo>> getGroupDetailInfo(String grouponId, String activityId, String goodsId, String spuId);

        /**
         * 分享
         *
         * @param grouponId
         * @param activityId
         * @param goodsId
         * @param spuId
         * @return
         */
        public abstract Flowable<BaseResponse<ShareInfo>> getGrouponShareInfo(String grouponId, String activityId, String goodsId, String spuId);

    }

    /**
     * The presenter owns both the model and the view; results come back only through the View
     * callbacks.
     */
    abstract class Presenter extends AbsBasePresenter<GroupContract.Model, GroupContract.View> {

        /**
         * 获取拼团详情
         *
         * @param grouponId
         * @param activityId
         * @param goodsId
         * @param spuId
         */
        public abstract void getGroupDetailInfo(String grouponId, String activityId, String goodsId, String spuId);


        /**
         * 分享
         *
         * @param grouponId
         * @param activityId
         * @param goodsId
         * @param spuId
         */
        public abstract void getGrouponShareInfo(String grouponId, String activityId, String goodsId, String spuId);

        /**
         * 商品详情推荐数据
         *
         * @param spuId
         */

        public abstract void queryGoodsDetailRecommendInfo(String spuId);


    }
}
