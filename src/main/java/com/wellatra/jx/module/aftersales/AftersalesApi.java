package com.wellatra.jx.module.aftersales;

import com.wellatra.jx.frame.pojo.refund.AftersalesList;
import com.wellatra.jx.frame.pojo.refund.EditLogistics;
import com.wellatra.jx.frame.pojo.refund.EditRefund;
import com.wellatra.jx.frame.pojo.refund.Logistics;
import com.wellatra.jx.frame.pojo.refund.OrderRefundApplyInfo;
import com.wellatra.jx.frame.pojo.refund.RefundDetail;
import com.wellatra.jx.frame.pojo.refund.RefundInfo;
import com.wellatra.jx.frame.pojo.refund.RefundStatus;
import com.wellatra.jx.frame.pojo.refund.ShoppingInfo;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import java.util.HashMap;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 售后网络请求
 */
public interface AftersalesApi {

    /**
     * 售后列表
     */
    @POST("/trade/refund/refundList")
    Flowable<BaseResponse<AftersalesList>> getRefundList(@Body HashMap<String, Object> postMap);

    /**
     * 整单取消(已付款订单)的原因和提示
     */
    @POST("/trade/refund/orderRefundApply")
    Flowable<BaseResponse<OrderRefundApplyInfo>> orderRefundApply(@Body HashMap<String, Object> postMap);

    /**
     * 提交退款申请(新申请或修改)
     */
    @POST("/trade/refund/commitRefund")
    Flowable<BaseResponse<RefundInfo>> commitRefund(@Body RefundInfo refundInfo);

    /**
     * 申请退款页信息
     */
    @POST("/trade/refund/applyRefund")
    Flowable<BaseResponse<EditRefund>> applyRefund(@Body HashMap<String, Object> postMap);

    /**
     * 修改退款申请页信息
     */
    @POST("/trade/refund/modifyRefundGoods")
    Flowable<BaseResponse<EditRefund>> modifyRefundGoods(@Body HashMap<String, Object> postMap);

    /**
     * 填写退货物流页信息
     */
    @POST("/trade/refund/applyShippingInfo")
    Flowable<BaseResponse<EditLogistics>> applyShippingInfo(@Body HashMap<String, Object> postMap);

    /**
     * 提交退货物流
     */
    @POST("/trade/refund/addShippingInfo")
    Flowable<BaseResponse<ShoppingInfo>> addShippingInfo(@Body ShoppingInfo shoppingInfo);

    /**
     * 订单物流详情
     */
    @POST("/trade/refund/expressDetail")
    Flowable<BaseResponse<Logistics>> expressDetail(@Body HashMap<String, Object> postMap);

    /**
     * 退款详情
     */
    @POST("/trade/refund/refundDetail")
    Flowable<BaseResponse<RefundDetail>> getRefundDetail(@Body HashMap<String, Object> postMap);

    /**
     * 退款进度
     */
    @POST("/trade/refund/refundProgress")
    Flowable<BaseResponse<RefundStatus>> getRefundProgress(@Body HashMap<String, Object> postMap);

    /**
     * 撤销退款申请
     */
    @POST("/trade/refund/cancelRefundApply")
    Flowable<BaseResponse<RefundInfo>> cancelRefundApply(@Body HashMap<String, Object> postMap);
}
