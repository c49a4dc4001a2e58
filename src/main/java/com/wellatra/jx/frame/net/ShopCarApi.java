package com.wellatra.jx.frame.net;

import com.wellatra.jx.frame.pojo.BaseObj;
import com.wellatra.jx.frame.pojo.car.CartEditVo;
import com.wellatra.jx.frame.pojo.car.CartListInfo;
import com.wellatra.jx.frame.pojo.car.EndorsementInfo;
import com.wellatra.jx.frame.pojo.car.RecalculateInfo;
import com.wellatra.jx.frame.pojo.goods.sku.GoodSkuInfo;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 *
 * 功能：购物车
 */
public interface ShopCarApi {

    //获取购物车数量
    @POST("/trade/cart/count")
    Flowable<BaseResponse<RecalculateInfo>> cartTotalNum();

    //初始化购物车
    @POST("/trade/cart/init")
    Flowable<BaseResponse<EndorsementInfo>> initCart();

    //购物车列表
    @POST("/trade/cart/list")
    Flowable<BaseResponse<CartListInfo>> shopList(@Body Map<String,Object> parameters);

    //重新计算购物车
    @POST("/trade/cart/recalculate")
    Flowable<BaseResponse<RecalculateInfo>> recalculate(@Body Map<String, Object> parameters);

    //修改购物车
    @POST("/trade/cart/edit")
    Flowable<BaseResponse<CartEditVo>> editCart(@Body Map<String, Object> parameters);

    //删除购物车
    @POST("/trade/cart/delete")
    Flowable<BaseResponse<BaseObj>> deleteCart(@Body Map<String, Object> parameters);

    //获取商品sku信息
    @POST("/trade/cart/goodsInfo")
    Flowable<BaseResponse<GoodSkuInfo>> goodsSkuInfo(@Body Map<String, Object> parameters);

}
