package com.wellatra.jx.module.goodsdetail;

import com.wellatra.jx.frame.pojo.car.CartCountResponse;
import com.wellatra.jx.frame.pojo.goods.detail.BuzGoodsDetailInfo;
import com.wellatra.jx.frame.pojo.goods.detail.GoodsDetailButtons;
import com.wellatra.jx.frame.pojo.goods.recommend.RecommendInfoVo;
import com.wellatra.jx.frame.pojo.share.ShareInfo;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 商品详情接口
 */

public interface GoodsDetailApi {

    //查询商品详情
    @POST("/goods/goods/goodsDetail")
    Flowable<BaseResponse<BuzGoodsDetailInfo>> getGoodsDetail(@Body HashMap<String, Object> params);

    //加入购物车
    @POST("/trade/cart/add")
    Flowable<BaseResponse<CartCountResponse>> addToCart(@Body HashMap<String, Object> params);

    // 通知到货
    @POST("/userCenter/user/orderArrivalNotice")
    Flowable<BaseResponse<GoodsDetailButtons>> orderArrivalNotice(@Body HashMap<String, Object> params);

    //购物车数量
    @POST("/trade/cart/count")
    Flowable<BaseResponse<CartCountResponse>> queryCartCount(@Body HashMap<String, Object> params);

    //商品分享信息
    @POST("/goods/goods/shareGoodsDetail")
    Flowable<BaseResponse<ShareInfo>> shareGoodsDetail(@Body HashMap<String, Object> params);

    //商品推荐数据
    @POST("/goods/goods/queryGoodsDetailRecommendInfo")
    Flowable<BaseResponse<RecommendInfoVo>> queryGoodsDetailRecommendInfo(@Body HashMap<String, Object> params);

}
