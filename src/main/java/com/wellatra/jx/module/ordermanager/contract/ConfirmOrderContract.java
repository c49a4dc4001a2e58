package com.wellatra.jx.module.ordermanager.contract;

import com.wellatra.jx.frame.pojo.coupons.UserCouponsInfo;
import com.wellatra.jx.frame.pojo.order.ConfirmOrderVo;
import com.wellatra.jx.frame.pojo.order.CreateOrderInvoiceDto;
import com.wellatra.jx.frame.pojo.order.OrderAdaptorVo;
import com.wellatra.jx.frame.pojo.order.add.OrderAdd;
import com.wellatra.jx.frame.pojo.order.pay.PayFinishVo;
import com.wellatra.jx.frame.pojo.order.pay.PayResultInfo;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.ArrayList;

/**
 * 提交订单
 */
public interface ConfirmOrderContract {
    /**
     * Callbacks for the confirm and pay flow. orderAdd and sendPay are separate steps, so a view
     * can get an order back without any payment having been started.
     */
    interface View extends IBaseView {
        /**
         * 提交订单
         */
        void orderAdd(BaseResponse<OrderAdd> baseResponse);
        /**
         * 订单确认页选择收货地址-列表
         */
        void cartOrders(BaseResponse<ConfirmOrderVo> baseResponse);
        /**
         * 获取支付结果
         */
        void getIsFinishPay(BaseResponse<PayFinishVo> baseResponse);
        /**
         * 支付
         */
        void sendPay(BaseResponse<PayResultInfo> baseResponse);
    }

    /**
     * cartOrders and orderAdd take the same origin, address, goods, coupon, remark, invoice and
     * payment-mode inputs (orderAdd also takes placeOrderId), but in a different parameter order:
     * coupons come fourth in cartOrders and last in orderAdd. Keep both lists in step when adding a
     * field, or a value can land in the wrong slot without a compile error, since several are
     * plain strings.
     */
    abstract class Presenter extends AbsBasePresenter<Model, View> {
        /**
         * 提交订单
         */
        public abstract void orderAdd(String fromWhere,
                                      String addressId,
                                      ArrayList<OrderAdaptorVo> orderVoAdaptorList,
                                      String placeOrderId,
                                      String remark,
                                      CreateOrderInvoiceDto createOrderInvoiceDto,
                                      String paymentMode,
                                      ArrayList<UserCouponsInfo> orderSelectedCouponList);

        /**
         * 订单确认页选择收货地址-列表
         */
        public abstract void cartOrders(String fromWhere,
                                        String addressId,
                                        ArrayList<OrderAdaptorVo> orderVoAdaptorList,
                                        ArrayList<UserCouponsInfo> orderCouponList,
                                        String remark,
                                        CreateOrderInvoiceDto createOrderInvoiceDto,
                                        String paymentMode);
        /**
         * 获取支付结果
         * @param paymentNo 付款单号
         * @param count poll count, as a string
         */
        public abstract void getIsFinishPay(String paymentNo, String count);
        /**
         * 支付
         * @param orderNo 订单号
         * @param paymentNo 付款单号
         * @param paymentMode WECHAT / ALIPAY
         * @param needPay "1" from the confirm order screen
         */
        public abstract void sendPay(String orderNo, String paymentNo, String paymentMode,String needPay);
    }

    /**
     * Same parameter orders as the Presenter.
     */
    abstract class Model extends AbsBaseModel {
        /**
         * 提交订单
         */
        public abstract Flowable<BaseResponse<OrderAdd>> orderAdd(String fromWhere,
                                                                  String addressId,
                                                                  ArrayList<OrderAdaptorVo> orderVoAdaptorList,
                                                                  String placeOrderId,
                                                                  String remark,
                                                                  CreateOrderInvoiceDto createOrderInvoiceDto,
                                                                  String paymentMode,
                                                                  ArrayList<UserCouponsInfo> orderSelectedCouponList);
        /**
         * 订单确认页选择收货地址-列表
         */
        public abstract Flowable<BaseResponse<ConfirmOrderVo>> cartOrders(String fromWhere,
                                                                          String addressId,
                                                                          ArrayList<OrderAdaptorVo> orderVoAdaptorList,
                                                                          ArrayList<UserCouponsInfo> orderCouponList,
                                                                          String remark,
                                                                          CreateOrderInvoiceDto createOrderInvoiceDto,
                                                                          String paymentMode);
        /**
         * 获取支付结果
         * @param paymentNo 付款单号
         * @param count poll count, as a string
         */
        public abstract Flowable<BaseResponse<PayFinishVo>> getIsFinishPay(String paymentNo, String count);
        /**
         * 支付
         * @param orderNo 订单号
         * @param paymentNo 付款单号
         * @param paymentMode WECHAT / ALIPAY
         * @param needPay "1" from the confirm order screen
         */
        public abstract Flowable<BaseResponse<PayResultInfo>> sendPay(String orderNo, String paymentNo, String paymentMode, String needPay);
    }
}
