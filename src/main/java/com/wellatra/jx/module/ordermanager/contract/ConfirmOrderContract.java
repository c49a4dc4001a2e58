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
     * cartOrders and orderAdd take the same address, delivery, goods, coupon, union, invoice and
     * location inputs, but in a different parameter order: coupons come fourth in cartOrders and
     * last in orderAdd. Keep both lists in step when adding a field, or a value can land in the
     * wrong slot without a compile error, since several are plain strings.
     */
    abstract class Presenter extends AbsBasePresenter<Model, View> {
        /**
         * 提交订单
         */
        public abstract void orderAdd(String memberAddressId,
                                      String removeDelivery,
                                      ArrayList<OrderAdaptorVo> orderGoodsList,
                                      String buyerMessage,
                                      String isUnion,
                                      CreateOrderInvoiceDto invoiceDto,
                                      String currentLatlng,
                                      ArrayList<UserCouponsInfo> currentCarts);

        /**
         * 订单确认页选择收货地址-列表
         */
        public abstract void cartOrders(String memberAddressId,
                                        String removeDelivery,
                                        ArrayList<OrderAdaptorVo> orderGoodsList,
                                        ArrayList<UserCouponsInfo> currentCarts,
                                        String isUnion,
                                        CreateOrderInvoiceDto invoiceDto,
                                        String currentLatlng);
        /**
         * 获取支付结果
         * @param orderNo
         * @param methods 支付方式
         */
        public abstract void getIsFinishPay(String orderNo, String methods);
        /**
         * 支付
         * @param payChannel             支付渠道: weixin:微信  alipay:支付宝  bank:银行
         * @param paymentMethods 支付方式, 1: 云闪付-直连, 13:微信公众号-云闪付聚合',
         * @param orderNo
         * @param payType 支付方式, WEIXIN-微信, UNIONPAY-银联, ALIPAY-支付宝
         */
        public abstract void sendPay(String payChannel, String paymentMethods, String orderNo,String payType);
    }

    /**
     * Same parameter orders as the Presenter. removeDelivery, isUnion and currentLatlng are
     * strings, not booleans or coordinate types, so their format is whatever the request expects.
     */
    abstract class Model extends AbsBaseModel {
        /**
         * 提交订单
         */
        public abstract Flowable<BaseResponse<OrderAdd>> orderAdd(String memberAddressId,
                                                                  String removeDelivery,
                                                                  ArrayList<OrderAdaptorVo> orderGoodsList,
                                                                  String buyerMessage,
                                                                  String isUnion,
                                                                  CreateOrderInvoiceDto invoiceDto,
                                                                  String currentLatlng,
                                                                  ArrayList<UserCouponsInfo> currentCarts);
        /**
         * 订单确认页选择收货地址-列表
         */
        public abstract Flowable<BaseResponse<ConfirmOrderVo>> cartOrders(String memberAddressId,
                                                                          String removeDelivery,
                                                                          ArrayList<OrderAdaptorVo> orderGoodsList,
                                                                          ArrayList<UserCouponsInfo> currentCarts,
                                                                          String isUnion,
                                                                          CreateOrderInvoiceDto invoiceDto,
                                                                          String currentLatlng);
        /**
         * 获取支付结果
         * @param orderNo
         * @param methods 支付方式
         */
        public abstract Flowable<BaseResponse<PayFinishVo>> getIsFinishPay(String orderNo, String methods);
        /**
         * 支付
         * @param payChannel             支付渠道: weixin:微信  alipay:支付宝  bank:银行
         * @param paymentMethods 支付方式, 1: 云闪付-直连, 13:微信公众号-云闪付聚合',
         * @param orderNo
         * @param payType 支付方式, WEIXIN-微信, UNIONPAY-银联, ALIPAY-支付宝
         */
        public abstract Flowable<BaseResponse<PayResultInfo>> sendPay(String payChannel, String paymentMethods, String orderNo, String payType);
    }
}
