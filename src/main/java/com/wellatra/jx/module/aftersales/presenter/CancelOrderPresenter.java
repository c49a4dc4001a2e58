/*
 * Drives two refund requests for an order: orderRefundApply fetches refund application info for an
 * order id, and commitRefund sends a filled-in RefundInfo. Both requests use the model built in
 * the constructor and subscribe with a network subscriber bound to the view. Each success runs the
 * base success handling, then goes to its own view callback. Failures reach the base handler only,
 * with no view call made here.
 */
package com.wellatra.jx.module.aftersales.presenter;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.refund.OrderRefundApplyInfo;
import com.wellatra.jx.frame.pojo.refund.RefundInfo;
import com.wellatra.jx.module.aftersales.contract.CancelOrderContract;
import com.wellatra.jx.module.aftersales.modle.CancelOrderModle;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

public class CancelOrderPresenter extends CancelOrderContract.Presenter {
    public CancelOrderPresenter(){
        mModel = new CancelOrderModle(this);
    }

    @Override
    public void orderRefundApply(String orderId) {
        mModel.orderRefundApply(orderId).subscribe(new NetworkResponseSubscriber<BaseResponse<OrderRefundApplyInfo>>(mView) {
            // This empty override replaces the base onFinish, so nothing runs when the request
            // finishes.
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(BaseResponse<OrderRefundApplyInfo> response) {
                super.onSuccess(response);
                // mView is read from the presenter when this callback fires, not captured when the
                // request starts.
                mView.onOrderRefundApplyInfoSuccess(response);
            }

            @Override
            public void onFailure(String code, String msg, BaseResponse<OrderRefundApplyInfo> response, Object o) {
                super.onFailure(code, msg, response, o);
            }
        });
    }

    @Override
    public void commitRefund(RefundInfo refundInfo) {
        mModel.commitRefund(refundInfo).subscribe(new NetworkResponseSubscriber<BaseResponse<RefundInfo>>(mView) {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(BaseResponse<RefundInfo> response) {
                super.onSuccess(response);
                mView.onRefundInfoSuccess(response);
            }

            @Override
            public void onFailure(String code, String msg, BaseResponse<RefundInfo> response, Object o) {
                super.onFailure(code, msg, response, o);
            }
        });
    }
}
