/*
 * Carries the checkout flow for the confirm-order screen. cartOrders, orderAdd, sendPay and
 * getIsFinishPay each pass their arguments unchanged to ConfirmOrderModel and report the
 * BaseResponse to the view method of the same name. cartOrders, orderAdd and getIsFinishPay notify
 * the view on success and on failure, while sendPay notifies it only on success. No argument is
 * checked here, so nulls and empty strings reach the model as given.
 */
package com.wellatra.jx.module.ordermanager.presenter;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.coupons.UserCouponsInfo;
import com.wellatra.jx.frame.pojo.order.ConfirmOrderVo;
import com.wellatra.jx.frame.pojo.order.CreateOrderInvoiceDto;
import com.wellatra.jx.frame.pojo.order.OrderAdaptorVo;
import com.wellatra.jx.frame.pojo.order.add.OrderAdd;
import com.wellatra.jx.frame.pojo.order.pay.PayFinishVo;
import com.wellatra.jx.frame.pojo.order.pay.PayResultInfo;
import com.wellatra.jx.module.ordermanager.contract.ConfirmOrderContract;
import com.wellatra.jx.module.ordermanager.model.ConfirmOrderModel;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import java.util.ArrayList;

public class ConfirmOrderPresenter extends ConfirmOrderContract.Presenter {

    public ConfirmOrderPresenter() {
        // The presenter is handed to the model's constructor, and the model must exist before any
        // of the four requests dereferences mModel.
        mModel = new ConfirmOrderModel(this);
    }

    @Override
    public void cartOrders(String fromWhere, String addressId, ArrayList<OrderAdaptorVo> orderVoAdaptorList, ArrayList<UserCouponsInfo> orderCouponList, String remark, CreateOrderInvoiceDto createOrderInvoiceDto
            , String payMentMode) {
        // The coupon list comes sixth here but last in orderAdd, which also takes a placeOrderId
        // instead. Callers must match each signature's order, since several arguments share the
        // String type.
        mModel.cartOrders(fromWhere, addressId, orderVoAdaptorList, orderCouponList, remark, createOrderInvoiceDto, payMentMode).subscribe(new NetworkResponseSubscriber<BaseResponse<ConfirmOrderVo>>(mView) {
            @Override
            public void onSuccess(BaseResponse<ConfirmOrderVo> confirmOrderVoBaseResponse) {
                super.onSuccess(confirmOrderVoBaseResponse);
                mView.cartOrders(confirmOrderVoBaseResponse);
            }

            @Override
            public void onFailure(String code, String message, BaseResponse<ConfirmOrderVo> confirmOrderVoBaseResponse, Object targetObj) {
                super.onFailure(code, message, confirmOrderVoBaseResponse, targetObj);
                mView.cartOrders(confirmOrderVoBaseResponse);
            }
        });

    }

    @Override
    public void orderAdd(String fromWhere, String addressId, ArrayList<OrderAdaptorVo> orderVoAdaptorList, String placeOrderId, String remark, CreateOrderInvoiceDto createOrderInvoiceDto
            , String payMentMode, ArrayList<UserCouponsInfo> orderSelectedCouponList) {
        mModel.orderAdd(fromWhere, addressId, orderVoAdaptorList, placeOrderId, remark, createOrderInvoiceDto, payMentMode, orderSelectedCouponList)
                .subscribe(new NetworkResponseSubscriber<BaseResponse<OrderAdd>>(mView) {
                    @Override
                    public void onSuccess(BaseResponse<OrderAdd> response) {
                        super.onSuccess(response);
                        mView.orderAdd(response);
                    }

                    @Override
                    public void onFailure(String code, String message, BaseResponse<OrderAdd> response, Object targetObj) {
                        super.onFailure(code, message, response, targetObj);
                        mView.orderAdd(response);
                    }
                });
    }

    @Override
    public void sendPay(String orderNo, String paymentNo, String paymentMode, String needPay) {
        // needPay and the other values are strings passed straight through. The resulting
        // PayResultInfo goes to mView.sendPay only from onSuccess.
        mModel.sendPay(orderNo, paymentNo, paymentMode, needPay).subscribe(new NetworkResponseSubscriber<BaseResponse<PayResultInfo>>(mView) {
            @Override
            public void onSuccess(BaseResponse<PayResultInfo> payResultInfoBaseResponse) {
                super.onSuccess(payResultInfoBaseResponse);
                mView.sendPay(payResultInfoBaseResponse);
            }

            // Only the base subscriber's failure handling runs and mView.sendPay is not called, so
            // the view learns of a failed payment request only through whatever the base class
            // does with mView.
            @Override
            public void onFailure(String code, String message, BaseResponse<PayResultInfo> payResultInfoBaseResponse, Object targetObj) {
                super.onFailure(code, message, payResultInfoBaseResponse, targetObj);
            }

        });
    }

    @Override
    public void getIsFinishPay(String paymentNo, String count) {
        // paymentNo and count are passed as strings. The PayFinishVo response, from either
        // callback, is given to mView.getIsFinishPay.
        mModel.getIsFinishPay(paymentNo, count).subscribe(new NetworkResponseSubscriber<BaseResponse<PayFinishVo>>(mView) {
            @Override
            public void onSuccess(BaseResponse<PayFinishVo> baseResponse) {
                super.onSuccess(baseResponse);
                mView.getIsFinishPay(baseResponse);
            }

            @Override
            public void onFailure(String code, String message, BaseResponse<PayFinishVo> payFinishVoBaseResponse, Object targetObj) {
                super.onFailure(code, message, payFinishVoBaseResponse, targetObj);
                mView.getIsFinishPay(payFinishVoBaseResponse);
            }
        });
    }


}
