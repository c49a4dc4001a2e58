package com.wellatra.jx.module.ordermanager.client;

import com.wellatra.jx.frame.pojo.home.HomePageInfoVO;
import com.wellatra.jx.frame.pojo.maps.ExtraGoodsInfoVo;
import com.wellatra.jx.frame.pojo.order.ConfirmOrderVo;
import com.wellatra.jx.frame.pojo.order.ConfirmReceiptVo;
import com.wellatra.jx.frame.pojo.order.OrderInfo;
import com.wellatra.jx.frame.pojo.order.add.OrderAdd;
import com.wellatra.jx.frame.pojo.order.detail.OrderList;
import com.wellatra.jx.frame.pojo.order.logistics.OrderPackageVo;
import com.wellatra.jx.frame.pojo.order.pay.PayFinishVo;
import com.wellatra.jx.frame.pojo.order.pay.PayListResultVo;
import com.wellatra.jx.frame.pojo.order.pay.PayResultInfo;
import com.wellatra.jx.module.home.popmanager.coupondialog.vo.CouponTipDialogVO;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 订单网络请求
 */
public interface OrderApi {

    /**
     * 购物车再次购买
     */
    @POST("/trade/cart/addbyorder")
    Flowable<BaseResponse<Object>> buyOnceAgain(@Body Map<String, Object> postMap);

    /**
     * 取消订单
     */
    @POST("/trade/order/cancelOrder")
    Flowable<BaseResponse<String>> cancelOrder(@Body Map<String, Object> postMap);

    /**
     * 订单确认页选择收货地址-列表
     */
    @POST("/trade/order/confirm")
    Flowable<BaseResponse<ConfirmOrderVo>> cartOrders(@Body Map<String, Object> postMap);

    /**
     * 校验是否可以确认收货
     */
    @POST("/trade/order/checkConfirmReceipt")
    Flowable<BaseResponse<ConfirmReceiptVo>> checkConfirmReceipt(@Body Map<String, Object> postMap);

    /**
     * 校验是否可以延长收货
     */
    @POST("/trade/order/checkExtendReceipt")
    Flowable<BaseResponse<ConfirmReceiptVo>> checkExtendReceipt(@Body Map<String, Object> postMap);

    /**
     * 确认收货
     */
    @POST("/trade/order/confirmReceipt")
    Flowable<BaseResponse<OrderInfo>> confirmReceiptOrder(@Body Map<String, Object> postMap);

    /**
     * 优惠券弹窗数据
     */
    @POST("/trade/coupon/getWindowAfterPay")
    Flowable<BaseResponse<CouponTipDialogVO>> couponDialogInfo(@Body HashMap<String, Object> postMap);

    /**
     * 删除订单
     */
    @POST("/trade/order/deleteOrder")
    Flowable<BaseResponse<String>> deleteOrder(@Body Map<String, Object> postMap);

    /**
     * 延长收货
     */
    @POST("/trade/order/extendReceipt")
    Flowable<BaseResponse<String>> extendReceiptOrder(@Body Map<String, Object> postMap);

    /**
     * 从看了又看/看了又买获取单个商品信息
     */
    @POST("/operation/pageInfo/extraGoodsInfo")
    Flowable<BaseResponse<ExtraGoodsInfoVo>> extraGoodsInfo(@Body Map<String, Object> postMap);

    /**
     * 获取可以评价的商品列表
     */
    @POST("/trade/order/orderAppraise")
    Flowable<BaseResponse<OrderPackageVo>> getEvaluationList(@Body Map<String, Object> postMap);

    /**
     * 看了又看/看了又买
     */
    @POST("/operation/pageInfo/extraImageInfo")
    Flowable<BaseResponse<HomePageInfoVO>> getExtraImageInfo(@Body HashMap<String, Object> postMap);

    /**
     * 获取付款结果
     */
    @POST("/trade/pay/getFinishPayUrl")
    Flowable<BaseResponse<PayFinishVo>> getIsFinishPay(@Body Map<String, Object> postMap);

    /**
     * 订单详情
     */
    @POST("/trade/order/orderDetail")
    Flowable<BaseResponse<OrderInfo>> getOrderDetail(@Body Map<String, Object> postMap);

    /**
     * 订单状态列表
     */
    @POST("/trade/order/orderList")
    Flowable<BaseResponse<OrderList>> getOrderList(@Body Map<String, Object> postMap);

    /**
     * 获取收银台路由信息
     */
    @POST("/trade/pay/getPaymentList")
    Flowable<BaseResponse<PayListResultVo>> getPaymentList(@Body Map<String, Object> postMap);

    /**
     * 获取客服电话
     */
    @POST("/trade/order/phone")
    Flowable<BaseResponse<String>> getServicePhone(@Body Map<String, Object> postMap);

    /**
     * 订单确认页提交订单
     */
    @POST("/trade/order/commit")
    Flowable<BaseResponse<OrderAdd>> orderAdd(@Body Map<String, Object> postMap);

    /**
     * 请求支付
     */
    @POST("/trade/pay/beginPay")
    Flowable<BaseResponse<PayResultInfo>> sendPay(@Body Map<String, Object> postMap);
}
