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

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        /**
         * 获取收银台路由信息
         */
        public abstract void getPaymentList(String orderNo,String paymentNo,String payAmount);
        /**
         * 支付
         * @param orderNo 订单号
         * @param paymentNo 付款单号
         * @param paymentMode WECHAT / ALIPAY (null from the free-pay confirm)
         * @param needPay "1" from the pay buttons, "0" from the free-pay confirm
         */
        public abstract void sendPay(String orderNo, String paymentNo, String paymentMode, String needPay);
        /**
         * 支付结束-判断是否成功
         */
        public abstract void getIsFinishPay(String paymentNo, String count);
    }

    /**
     * Same signatures as the Presenter.
     */
    abstract class Model extends AbsBaseModel {
        /**
         * 获取收银台路由信息
         */
        public abstract Flowable<BaseResponse<PayListResultVo>> getPaymentList(String orderNo,String paymentNo,String payAmount);
        /**
         * 支付
         * @param orderNo 订单号
         * @param paymentNo 付款单号
         * @param paymentMode WECHAT / ALIPAY (null from the free-pay confirm)
         * @param needPay "1" from the pay buttons, "0" from the free-pay confirm
         */
        public abstract Flowable<BaseResponse<PayResultInfo>> sendPay(String orderNo, String paymentNo, String paymentMode, String needPay);
        /**
         * 支付结束-判断是否成功
         */
        public abstract Flowable<BaseResponse<PayFinishVo>> getIsFinishPay(String paymentNo, String count);
    }
}
