/*
 * Forwards three payment requests to PayModel and hands each Rx result back to the view: fetching
 * the payment options, submitting a payment, and checking whether the payment finished. Each
 * request method subscribes to the model's observable with a NetworkResponseSubscriber built
 * around mView. It lets the base class run its own success or failure handling first through
 * super, then calls the view method of the same name. For the list and finish checks, the view
 * gets the response on both success and failure, so it has to tell the two apart itself.
 */
package com.wellatra.jx.module.ordermanager.presenter;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.order.pay.PayFinishVo;
import com.wellatra.jx.frame.pojo.order.pay.PayListResultVo;
import com.wellatra.jx.frame.pojo.order.pay.PayResultInfo;
import com.wellatra.jx.module.ordermanager.contract.PayContract;
import com.wellatra.jx.module.ordermanager.model.PayModel;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

public class PayPresenter extends PayContract.Presenter {

    public PayPresenter() {
        // The model is given this presenter, and it must exist before any request method runs,
        // since each one dereferences mModel immediately.
        mModel = new PayModel(this);
    }

    @Override
    public void getPaymentList(String orderNo, String paymentNo, String payAmount) {
        mModel.getPaymentList(orderNo, paymentNo, payAmount).subscribe(new NetworkResponseSubscriber<BaseResponse<PayListResultVo>>(mView) {
            @Override
            public void onSuccess(BaseResponse<PayListResultVo> payListResultVoBaseResponse) {
                super.onSuccess(payListResultVoBaseResponse);
                mView.getPaymentList(payListResultVoBaseResponse);
            }

            @Override
            public void onSuccess(BaseResponse<PayListResultVo> payListResultVoBaseResponse, Object targetObj) {
                // Only delegates to the base class; the view is not called for this two-argument
                // variant.
                super.onSuccess(payListResultVoBaseResponse, targetObj);
            }

            @Override
            public void onFailure(String code, String msg, BaseResponse<PayListResultVo> payListResultVoBaseResponse, Object targetObj) {
                super.onFailure(code, msg, payListResultVoBaseResponse, targetObj);
                mView.getPaymentList(payListResultVoBaseResponse);
            }
        });
    }

    @Override
    public void sendPay(String orderNoStr, String paymentNoStr, String paymentModeStr, String needPayStr) {

        mModel.sendPay(orderNoStr, paymentNoStr, paymentModeStr, needPayStr).subscribe(new NetworkResponseSubscriber<BaseResponse<PayResultInfo>>(mView) {
            @Override
            public void onSuccess(BaseResponse<PayResultInfo> payResultInfoBaseResponse) {
                super.onSuccess(payResultInfoBaseResponse);
                mView.sendPay(payResultInfoBaseResponse);
            }

            @Override
            public void onFailure(String code, String msg, BaseResponse<PayResultInfo> payResultInfoBaseResponse, Object targetObj) {
                // Unlike the other two requests, a failed payment reaches the view only through
                // whatever the base subscriber does, because sendPay on the view is not called
                // here.
                super.onFailure(code, msg, payResultInfoBaseResponse, targetObj);

            }
        });

    }

    @Override
    public void getIsFinishPay(String paymentNo, String count) {
        mModel.getIsFinishPay(paymentNo, count).subscribe(new NetworkResponseSubscriber<BaseResponse<PayFinishVo>>(mView) {
            @Override
            public void onSuccess(BaseResponse<PayFinishVo> baseResponse) {
                super.onSuccess(baseResponse);
                mView.getIsFinishPay(baseResponse);
            }

            @Override
            public void onFailure(String code, String msg, BaseResponse<PayFinishVo> payFinishVoBaseResponse, Object targetObj) {
                super.onFailure(code, msg, payFinishVoBaseResponse, targetObj);
                mView.getIsFinishPay(payFinishVoBaseResponse);
            }
        });
    }

}
