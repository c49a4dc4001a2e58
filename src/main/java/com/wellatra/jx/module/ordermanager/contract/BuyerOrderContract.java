/*
 * Defines the view, presenter and model roles for actions on a single buyer order: detail, cancel,
 * delete, buy again, the two receipt checks, confirming and extending receipt, the customer
 * service phone and the coupon popup. Each of the ten operations has the same name in all three
 * roles. The response type of each Model Flowable matches its View callback, so an emitted
 * BaseResponse can be passed on unchanged. Presenter methods return nothing, so results reach the
 * screen only through the View callbacks.
 */
package com.wellatra.jx.module.ordermanager.contract;

import com.wellatra.jx.frame.pojo.order.ConfirmReceiptVo;
import com.wellatra.jx.frame.pojo.order.OrderInfo;
import com.wellatra.jx.module.home.popmanager.coupondialog.vo.CouponTipDialogVO;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.List;

/**
 *  订单详情
 */
public interface BuyerOrderContract {
    /**
     * Each callback receives the whole BaseResponse rather than its payload, so the screen handles
     * success and failure itself. checkConfirmReceipt and checkExtendReceipt share the
     * ConfirmReceiptVo type, and confirmReceiptOrder delivers an OrderInfo, the same type that
     * getOrderDetail delivers.
     */
    interface View extends IBaseView {
        /**
         * 购物车再次购买
         */
        void buyOnceAgain(BaseResponse<Object> baseResponse);
        /**
         * 取消订单
         */
        void cancelOrder(BaseResponse<String> baseResponse);
        /**
         * 校验是否可以确认收货
         */
        void checkConfirmReceipt(BaseResponse<ConfirmReceiptVo> baseResponse);
        /**
         * 校验是否可以延长收货
         */
        void checkExtendReceipt(BaseResponse<ConfirmReceiptVo> baseResponse);
        /**
         * 确认收货
         */
        void confirmReceiptOrder(BaseResponse<OrderInfo> baseResponse);
        /**
         * 优惠券弹窗数据
         */
        void getCouponDialogInfo(BaseResponse<CouponTipDialogVO> baseResponse);
        /**
         * 删除订单
         */
        void deleteOrder(BaseResponse<String> baseResponse);
        /**
         * 延长收货
         */
        void extendReceiptOrder(BaseResponse<String> baseResponse);
        /**
         * 订单详情
         */
        void getOrderDetail(BaseResponse<OrderInfo> baseResponse);

        /**
         * 获取客服电话
         */
        void getServicePhone(BaseResponse<String> baseResponse);
    }

    /**
     * Bound to this contract's Model and View through AbsBasePresenter's type parameters. Every
     * action except getServicePhone and getCouponDialogInfo is keyed by a single orderId string:
     * getServicePhone takes no input, and getCouponDialogInfo takes a list of order numbers. These
     * signatures match the Model's, so a caller's arguments can be forwarded to it unchanged.
     */
    abstract class Presenter extends AbsBasePresenter<Model, View> {
        /**
         * 购物车再次购买
         */
        public abstract void buyOnceAgain(String orderId);
        /**
         * 取消订单
         */
        public abstract void cancelOrder(String orderId);
        /**
         * 校验是否可以确认收货
         */
        public abstract void checkConfirmReceipt(String orderId);
        /**
         * 校验是否可以延长收货
         */
        public abstract void checkExtendReceipt(String orderId);
        /**
         * 获取优惠券弹窗信息
         */
        public abstract void getCouponDialogInfo(List<String> orderNoList);
        /**
         * 确认收货
         */
        public abstract void confirmReceiptOrder(String orderId);
        /**
         * 删除订单
         */
        public abstract void deleteOrder(String orderId);
        /**
         * 延长收货
         */
        public abstract void extendReceiptOrder(String orderId);
        /**
         * 订单详情
         */
        public abstract void getOrderDetail(String orderId);
        /**
         * 获取客服电话
         */
        public abstract void getServicePhone();
    }

    /**
     * Wraps OrderApi calls for the detail screen. getServicePhone takes no argument, so its
     * request body holds no order id. getCouponDialogInfo takes a list of order numbers instead
     * of an order id.
     */
    abstract class Model extends AbsBaseModel {
        /**
         * 购物车再次购买
         */
        public abstract Flowable<BaseResponse<Object>> buyOnceAgain(String orderId);
        /**
         * 取消订单
         */
        public abstract Flowable<BaseResponse<String>> cancelOrder(String orderId);
        /**
         * 校验是否可以确认收货
         */
        public abstract Flowable<BaseResponse<ConfirmReceiptVo>> checkConfirmReceipt(String orderId);
        /**
         * 校验是否可以延长收货
         */
        public abstract Flowable<BaseResponse<ConfirmReceiptVo>> checkExtendReceipt(String orderId);
        /**
         * 获取优惠券弹窗信息
         */
        public abstract Flowable<BaseResponse<CouponTipDialogVO>> getCouponDialogInfo(List<String> orderNoList);
        /**
         * 确认收货
         */
        public abstract Flowable<BaseResponse<OrderInfo>> confirmReceiptOrder(String orderId);
        /**
         * 删除订单
         */
        public abstract Flowable<BaseResponse<String>> deleteOrder(String orderId);
        /**
         * 延长收货
         */
        public abstract Flowable<BaseResponse<String>> extendReceiptOrder(String orderId);
        /**
         * 订单详情
         */
        public abstract Flowable<BaseResponse<OrderInfo>> getOrderDetail(String orderId);
        /**
         * 获取客服电话
         */
        public abstract Flowable<BaseResponse<String>> getServicePhone();
    }
}
