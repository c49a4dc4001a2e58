package com.wellatra.jx.module.ordermanager.contract;

import com.wellatra.jx.frame.pojo.order.pay.PayFinishVo;
import com.wellatra.jx.frame.pojo.order.pay.PayListResultVo;
import com.wellatra.jx.frame.pojo.order.pay.PayResultInfo;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

/**
 * 支付
 */
public interface PayContract {
    /**
     * Cashier flow in three steps: load the payment list, start a payment, then check whether it
     * finished. Each step reports to the view through its own callback.
     */
    interface View extends IBaseView {
        /**
         * 获取收银台路由信息
         */
        void getPaymentList(BaseResponse<PayListResultVo> baseResponse);

        /**
         * 支付
         */
        void sendPay(BaseResponse<PayResultInfo> baseResponse);

        /**
         * 支付结束-判断是否成功
         */
        void getIsFinishPay(BaseResponse<PayFinishVo> baseResponse);
    }

    /**
     * getIsFinishPay here takes (payChannel, orderNo), while ConfirmOrderContract takes (orderNo,
     * methods). Both are plain strings, so swapping contracts without reordering the arguments
     * compiles but sends the wrong values.
     */
    abstract class Presenter extends AbsBasePresenter<Model, View> {
        /**
         * 获取收银台路由信息
         */
        public abstract void getPaymentList(String orderId,String storeId,String amount);
        /**
         * 支付
         * @param payChannel 支付渠道: weixin:微信  alipay:支付宝  bank:银行
         * @param paymentMethods  支付方式, 1: 云闪付-直连, 13:微信公众号-云闪付聚合',
         * @param orderNo 订单号
         * @param payType 支付方式：WEIXIN-微信小程序，UNIONPAY-银联，ALIPAY-支付
         */
        public abstract void sendPay(String payChannel, String paymentMethods, String orderNo, String payType);
        /**
         * 支付结束-判断是否成功
         */
        public abstract void getIsFinishPay(String payChannel, String orderNo);
    }

    /**
     * Same signatures as the Presenter, including the reversed argument order of getIsFinishPay
     * compared with the confirm order flow.
     */
    abstract class Model extends AbsBaseModel {
        /**
         * 获取收银台路由信息
         */
        public abstract Flowable<BaseResponse<PayListResultVo>> getPaymentList(String orderId,String storeId,String amount);
        /**
         * 支付
         * @param payChannel 支付渠道: weixin:微信  alipay:支付宝  bank:银行
         * @param paymentMethods  支付方式, 1: 云闪付-直连, 13:微信公众号-云闪付聚合',
         * @param orderNo 订单号
         * @param payType 支付方式：WEIXIN-微信小程序，UNIONPAY-银联，ALIPAY-支付
         */
        public abstract Flowable<BaseResponse<PayResultInfo>> sendPay(String payChannel, String paymentMethods, String orderNo, String payType);
        /**
         * 支付结束-判断是否成功
         */
        public abstract Flowable<BaseResponse<PayFinishVo>> getIsFinishPay(String payChannel, String orderNo);
    }
}
