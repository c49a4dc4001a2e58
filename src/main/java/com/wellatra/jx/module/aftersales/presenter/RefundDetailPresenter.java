/*
 * Loads the details of one refund application through the model created in the constructor. A
 * successful response goes straight to the view's detail callback, and failures go to the base
 * subscriber built with mView.
 */
package com.wellatra.jx.module.aftersales.presenter;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.refund.RefundDetail;
import com.wellatra.jx.module.aftersales.contract.RefundDetailContract;
import com.wellatra.jx.module.aftersales.modle.RefundDetailModle;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

public class RefundDetailPresenter extends RefundDetailContract.Presenter {
    public RefundDetailPresenter(){
        mModel = new RefundDetailModle(this);
    }

    @Override
    public void getRefundDetail(String refundApplyId) {
        mModel.getRefundDetail(refundApplyId).subscribe(new NetworkResponseSubscriber<BaseResponse<RefundDetail>>(mView) {
            // This empty override replaces the base onComplete with no action.
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(BaseResponse<RefundDetail> response) {
                mView.onRefundDetailSuccess(response);
            }

            @Override
            public void onFailure(String code, String msg, BaseResponse<RefundDetail> response, Object o) {
                super.onFailure(code, msg, response, o);
            }
        });
    }
}
