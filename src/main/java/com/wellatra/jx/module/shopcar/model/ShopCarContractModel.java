/*
 * Builds the request parameters for each shopping-cart network call and returns the resulting
 * Flowable without subscribing to it. Two API clients are created once in the constructor, both
 * bound to the same lifecycle provider. Most methods copy their arguments into a fresh HashMap
 * under fixed string keys and pass it to a single API method. The count and init calls send no
 * parameters.
 */
package com.wellatra.jx.module.shopcar.model;

import com.wellatra.jx.frame.common.Constants;
import com.wellatra.jx.frame.net.MyApi;
import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.net.ShopCarApi;
import com.wellatra.jx.frame.pojo.BaseObj;
import com.wellatra.jx.frame.pojo.car.CartEditVo;
import com.wellatra.jx.frame.pojo.car.CartListInfo;
import com.wellatra.jx.frame.pojo.car.EndorsementInfo;
import com.wellatra.jx.frame.pojo.car.RecalculateInfo;
import com.wellatra.jx.frame.pojo.goods.sku.GoodSkuInfo;
import com.wellatra.jx.frame.pojo.maps.ExtraGoodsInfoVo;
import com.wellatra.jx.module.shopcar.contract.ShopCarContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;

public class ShopCarContractModel extends ShopCarContract.Model {

    /**
     * Serves every request here except the extra-goods one, which goes through mineApi.
     */
    private ShopCarApi carApi;
    private MyApi mineApi;

    /**
     * The presenter passes itself in as the provider, so both clients are created with that
     * presenter's LifecycleEvent.
     */
    public ShopCarContractModel(LifecycleEvent provider) {
        carApi = NetworkClientManager.getInstance().create(ShopCarApi.class, provider);
        mineApi = NetworkClientManager.getInstance().create(MyApi.class, provider);
    }

    @Override
    public Flowable<BaseResponse<CartListInfo>> getShopCarList(String pageName) {
        // The map keys are the parameter names the API receives, so renaming a key changes the
        // request.
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageName", pageName);
        return carApi.shopList(params);
    }

    @Override
    public Flowable<BaseResponse<ExtraGoodsInfoVo>> getExtraGoodsInfo(String pageNum, String pageSize) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        // The pageId is fixed at CART_PAGE_ID (4) for this request; callers supply only pageNum
        // and pageSize.
        params.put("pageId", Constants.PAGE_ID.CART_PAGE_ID);
        return mineApi.extraGoodsInfo(params);
    }

    @Override
    public Flowable<BaseResponse<RecalculateInfo>> getRecalculate(List<String> cartItemIds, Integer type) {
        HashMap<String, Object> params = new HashMap<>();
        // The id list is stored as a List object rather than joined into a string, and
        // getDeleteCart builds the same two-key map.
        params.put("cartItemIds", cartItemIds);
        params.put("type", type);
        return carApi.recalculate(params);
    }

    @Override
    public Flowable<BaseResponse<BaseObj>> getDeleteCart(List<String> cartItemIds, Integer type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cartItemIds", cartItemIds);
        params.put("type", type);
        return carApi.deleteCart(params);
    }

    @Override
    public Flowable<BaseResponse<CartEditVo>> getEditCarInfo(String cartItemId, String skuId, int number, String goodsId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("cartItemId", cartItemId);
        params.put("skuId", skuId);
        // The int quantity is boxed to an Integer when it goes into the map.
        params.put("number", number);
        params.put("goodsId", goodsId);
        return carApi.editCart(params);
    }

    @Override
    public Flowable<BaseResponse<GoodSkuInfo>> getGoodsSkuInfo(String cartItermId, String skuId, String goodsId, String activityId) {
        HashMap<String, Object> params = new HashMap<>();
        // This key string is sent exactly as written, so it must not be changed to match the
        // method's parameter names.
        params.put("cartItermId", cartItermId);
        params.put("skuId", skuId);
        params.put("goodsId", goodsId);
        params.put("activityId", activityId);
        return carApi.goodsSkuInfo(params);
    }

    /**
     * No arguments are sent; the presenter reads only the total count from the returned
     * RecalculateInfo.
     */
    @Override
    public Flowable<BaseResponse<RecalculateInfo>> getCartTotalNum() {
        return carApi.cartTotalNum();
    }

    @Override
    public Flowable<BaseResponse<EndorsementInfo>> getCartInit() {
        return carApi.initCart();
    }

}
