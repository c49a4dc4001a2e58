/*
 * Turns the goods-detail screen's arguments into request parameter maps and passes each map to the
 * matching GoodsDetailApi call. It returns that call's Flowable without subscribing, so the caller
 * decides when to subscribe. One API object is created in the constructor from the given lifecycle
 * event, and every method uses it.
 */
package com.wellatra.jx.module.goodsdetail.model;

import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.pojo.car.CartCountResponse;
import com.wellatra.jx.frame.pojo.goods.detail.BuzGoodsDetailInfo;
import com.wellatra.jx.frame.pojo.goods.detail.GoodsDetailButtons;
import com.wellatra.jx.frame.pojo.goods.recommend.RecommendInfoVo;
import com.wellatra.jx.frame.pojo.share.ShareInfo;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.module.goodsdetail.GoodsDetailApi;
import com.wellatra.jx.module.goodsdetail.contract.GoodsDetailContract;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

public class GoodsDetailModel extends GoodsDetailContract.Model {

    private GoodsDetailApi goodsDetailApi;

    public GoodsDetailModel(LifecycleEvent lifecycleEvent) {
        // Built once, and every request this model makes shares it.
        goodsDetailApi = NetworkClientManager.getInstance().create(GoodsDetailApi.class, lifecycleEvent);
    }

    @Override
    public Flowable<BaseResponse<BuzGoodsDetailInfo>> getGoodsDetail(String activityId, String goodsId, String skuId,String sceneInfo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activityId", activityId);
        map.put("goodsId", goodsId);
        map.put("sceneInfo", sceneInfo);
        // skuId is optional here: when Util.isEmpty reports it empty, the key is left out of the
        // map. For example, ("a1", "g1", "", s) sends only activityId, goodsId and sceneInfo.
        // activityId and sceneInfo are put even when null.
        if (!Util.isEmpty(skuId)) map.put("skuId", skuId);
        return goodsDetailApi.getGoodsDetail(map);
    }

    @Override
    public Flowable<BaseResponse<CartCountResponse>> addToCart(String goodsId, String activityId, String skuId, Integer skuQuantity) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activityId", activityId);
        map.put("goodsId", goodsId);
        map.put("skuQuantity", skuQuantity);
        // Unlike the detail and share requests, skuId is always put here, even when null or empty,
        // together with the quantity.
        map.put("skuId", skuId);
        return goodsDetailApi.addToCart(map);
    }

    @Override
    public Flowable<BaseResponse<CartCountResponse>> queryCartCount() {
        // This request takes no parameters, so null is passed in place of a map.
        return goodsDetailApi.queryCartCount(null);
    }

    @Override
    public Flowable<BaseResponse<ShareInfo>> shareGoodsDetail(String activityId, String goodsId, String skuId,String sceneInfo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("activityId", activityId);
        map.put("goodsId", goodsId);
        map.put("sceneInfo", sceneInfo);
        // Uses the same optional-skuId rule as getGoodsDetail.
        if (!Util.isEmpty(skuId)) map.put("skuId", skuId);
        return goodsDetailApi.shareGoodsDetail(map);
    }

    @Override
    public Flowable<BaseResponse<RecommendInfoVo>> queryGoodsDetailRecommendInfo(String goodsId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("goodsId", goodsId);
        return goodsDetailApi.queryGoodsDetailRecommendInfo(map);
    }

    @Override
    public Flowable<BaseResponse<GoodsDetailButtons>> orderArrivalNotice(String goodsId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("goodsId", goodsId);
        return goodsDetailApi.orderArrivalNotice(map);
    }
}
