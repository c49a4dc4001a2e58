/*
 * Loads a refund's progress and cancels refund applications. getRefundProgress requests the status
 * for a refund code, and cancelRefundApply sends an application id and receives a RefundInfo back.
 * Both use the model set in the constructor and subscribe with a network subscriber bound to the
 * view. Each sends its success to its own view callback.
 */
package com.wellatra.jx.module.aftersales.presenter;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.refund.RefundInfo;
import com.wellatra.jx.frame.pojo.refund.RefundStatus;
import com.wellatra.jx.module.aftersales.contract.RefundStatusContract;
import com.wellatra.jx.module.aftersales.modle.RefundStatusModle;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

public class RefundStatusPresenter extends RefundStatusContract.Presenter {
    public RefundStatusPresenter(){
        mModel = new RefundStatusModle(this);
    }

    /**
     * This takes a refund code, whereas cancelRefundApply takes an application id.
     */
    @Override
    public void getRefundProgress(String refundCode) {
        mModel.getRefundProgress(refundCode).subscribe(new NetworkResponseSubscriber<BaseResponse<RefundStatus>>(mView) {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(BaseResponse<RefundStatus> response) {
                super.onSuccess(response);
                mView.onRefundStatusSuccess(response);
            }

            @Override
            public void onFailure(String code, String msg, BaseResponse<RefundStatus> response, Object o) {
                super.onFailure(code, msg, response, o);
            }
        });
    }

    @Override
    public void cancelRefundApply(String refundApplyId) {
        mModel.cancelRefundApply(refundApplyId).subscribe(new NetworkResponseSubscriber<BaseResponse<RefundInfo>>(mView) {

            // Unlike getRefundProgress, this skips super.onSuccess, so only the view callback
            // runs.
            @Override
            public void onSuccess(BaseResponse<RefundInfo> response) {
                mView.onCancleRefundSuccess(response);
            }

            @Override
            public void onFailure(String code, String msg, BaseResponse<RefundInfo> response, Object o) {
                super.onFailure(code, msg, response, o);
            }
        });
    }
}
