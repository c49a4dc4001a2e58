/*
 * Defines the three MVP roles of the shopping cart screen. Each Model method starts one request
 * and returns a Flowable of a BaseResponse. Each Presenter do* method takes the same arguments as
 * the Model method with the matching suffix, and the View has an on* callback for each kind of
 * result, as with doShopCarList, getShopCarList and onShopCarList. The Presenter is typed on this
 * contract's own Model and View through AbsBasePresenter.
 */
package com.wellatra.jx.module.shopcar.contract;

import com.wellatra.jx.frame.pojo.BaseObj;
import com.wellatra.jx.frame.pojo.car.CartEditVo;
import com.wellatra.jx.frame.pojo.car.CartListInfo;
import com.wellatra.jx.frame.pojo.car.EndorsementInfo;
import com.wellatra.jx.frame.pojo.car.RecalculateInfo;
import com.wellatra.jx.frame.pojo.goods.sku.GoodSkuInfo;
import com.wellatra.jx.frame.pojo.maps.ExtraGoodsInfoVo;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.List;

public interface ShopCarContract {

    /**
     * Receives results; most callbacks take the unwrapped payload type of the matching Model
     * response, while onEditCart gets the whole BaseResponse.
     */
    interface View extends IBaseView {
        /**
         * Receives the cart-init result, the payload type of getCartInit.
         */
        void onEndorsement(EndorsementInfo info);

        void onShopCarList(CartListInfo info);

        void onDeleteCart(BaseObj obj);

        void onExtraGoodsInfo(ExtraGoodsInfoVo info);

        /**
         * Takes a String although getCartTotalNum yields RecalculateInfo, so an implementation has
         * to derive this String from that response.
         */
        void onCartTotalNum(String info);

        void onGoodsSkuInfo(GoodSkuInfo info);

        void onRecalculate(RecalculateInfo info);

        /**
         * Returns the raw response together with the cart item id and quantity of the edit request,
         * so the view can tie the reply back to the item it changed.
         */
        void onEditCart(BaseResponse<CartEditVo> baseResponse, String cartItemId, int number);
    }

    /**
     * Each method returns a Flowable of the BaseResponse wrapper rather than the bare payload, so
     * callers see the whole reply.
     */
    abstract class Model extends AbsBaseModel {
        /**
         * 初始化购物车
         */
        public abstract Flowable<BaseResponse<EndorsementInfo>> getCartInit();

        /**
         * 购物车数据
         */
        public abstract Flowable<BaseResponse<CartListInfo>> getShopCarList(String pageName);

        /**
         * 删除购物车
         *
         * @param cartItemIds 购物车id
         */
        public abstract Flowable<BaseResponse<BaseObj>> getDeleteCart(List<String> cartItemIds, Integer type);

        /**
         * 推荐商品(pageId 4)
         *
         * @param pageNum
         * @param pageSize
         */
        public abstract Flowable<BaseResponse<ExtraGoodsInfoVo>> getExtraGoodsInfo(String pageNum, String pageSize);

        /**
         * 获取购物车数量
         */
        public abstract Flowable<BaseResponse<RecalculateInfo>> getCartTotalNum();

        /**
         * 获取商品规格
         */
        public abstract Flowable<BaseResponse<GoodSkuInfo>> getGoodsSkuInfo(String cartItemId, String skuId, String goodsId, String activityId);

        /**
         * 重新计算购物车
         */
        public abstract Flowable<BaseResponse<RecalculateInfo>> getRecalculate(List<String> cartItemIds, Integer type);

        /**
         * 购物车编辑
         */
        public abstract Flowable<BaseResponse<CartEditVo>> getEditCarInfo(String cartItemId, String skuId,int number,String goodsId);
    }

    /**
     * Entry points for the view; each do* method mirrors the Model method of the same suffix, for
     * example doRecalculate and getRecalculate, which both take item ids and an Integer type.
     */
    abstract class Presenter extends AbsBasePresenter<Model, View> {
        /**
         * 初始化购物车
         */
        public abstract void doCartInit();

        /**
         * 购物车数据
         */
        public abstract void doShopCarList(String pageName);


        /**
         * 删除购物车
         *
         * @param cartItemIds 购物车id
         */
        public abstract void doDeleteCart(List<String> cartItemIds, Integer type);

        /**
         * 推荐商品(pageId 4)
         *
         * @param pageNum
         * @param pageSize
         */
        public abstract void doExtraGoodsInfo(String pageNum, String pageSize);

        /**
         * 获取购物车数量
         */
        public abstract void doCartTotalNum();

        /**
         * 获取商品规格
         */
        public abstract void doGoodsSkuInfo(String cartItemId, String skuId, String goodsId, String activityId);

        /**
         * 重新计算购物车
         */
        public abstract void doRecalculate(List<String> cartItemIds, Integer type);

        /**
         * 购物车编辑
         **/
        public abstract void doEditCarInfo(String cartItemId, String skuId,int number,String goodsId);
    }
}
