/*
 * Backs refund editing with three requests: applyRefund loads refund data for an order id plus sku
 * id, modifyRefundGoods loads it for an existing refund application id, and commitRefund submits
 * the edited RefundInfo. Each request goes through the model set in the constructor and sends its
 * success to a distinct view callback. The two loading requests share the EditRefund result type
 * but reach the view through different methods.
 */
package com.wellatra.jx.module.aftersales.presenter;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.refund.EditRefund;
import com.wellatra.jx.frame.pojo.refund.RefundInfo;
import com.wellatra.jx.module.aftersales.contract.EditRefundContract;
import com.wellatra.jx.module.aftersales.modle.EditRefundModle;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

public class EditRefundPresenter extends EditRefundContract.Presenter {
    public EditRefundPresenter(){
        mModel = new EditRefundModle(this);
    }

    @Override
    public void applyRefund(String orderId, String skuId) {
        mModel.applyRefund(orderId,skuId).subscribe(new NetworkResponseSubscriber<BaseResponse<EditRefund>>(mView) {

            @Override
            public void onSuccess(BaseResponse<EditRefund> response) {
                super.onSuccess(response);
                mView.onEditRefundSuccess(response);
            }

            @Override
            public void onFailure(String code, String msg, BaseResponse<EditRefund> response, Object o) {
                super.onFailure(code, msg, response, o);
            }
        });
    }

    @Override
    public void modifyRefundGoods(String refundApplyId) {
        // This uses the same result type as applyRefund, but success goes to
        // onModifyEditRefundSuccess instead, and super.onSuccess is not called.
        mModel.modifyRefundGoods(refundApplyId).subscribe(new NetworkResponseSubscriber<BaseResponse<EditRefund>>(mView) {

            @Override
            public void onSuccess(BaseResponse<EditRefund> response) {
                mView.onModifyEditRefundSuccess(response);
            }

            @Override
            public void onFailure(String code, String msg, BaseResponse<EditRefund> response, Object o) {
                super.onFailure(code, msg, response, o);
            }
        });
    }

    @Override
    public void commitRefund(RefundInfo refundInfo) {
        mModel.commitRefund(refundInfo).subscribe(new NetworkResponseSubscriber<BaseResponse<RefundInfo>>(mView) {
            // The empty body replaces the base onFinish. As in modifyRefundGoods, the onSuccess
            // below skips super.onSuccess.
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(BaseResponse<RefundInfo> response) {
                mView.onRefundInfoSuccess(response);
            }

            @Override
            public void onFailure(String code, String msg, BaseResponse<RefundInfo> response, Object o) {
                super.onFailure(code, msg, response, o);
            }
        });
    }
}
