/*
 * Fetches shipment tracking for a refund. expressDetail asks the model created in the constructor
 * for the data of one refund id. It passes a successful response to the view after the base
 * success handling runs.
 */
package com.wellatra.jx.module.aftersales.presenter;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.refund.Logistics;
import com.wellatra.jx.module.aftersales.contract.LogisticsContract;
import com.wellatra.jx.module.aftersales.modle.LogisticsModle;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

public class LogisticsPresenter extends LogisticsContract.Presenter {
    public LogisticsPresenter(){
        mModel = new LogisticsModle(this);
    }

    @Override
    public void expressDetail(String refundId) {
        mModel.expressDetail(refundId).subscribe(new NetworkResponseSubscriber<BaseResponse<Logistics>>(mView) {
            @Override
            public void onSuccess(BaseResponse<Logistics> response) {
                super.onSuccess(response);
                mView.onLogisticsSuccess(response);
            }

            // No view call is made on failure here. Handling is left to the base subscriber, which
            // was given mView.
            @Override
            public void onFailure(String code, String msg, BaseResponse<Logistics> response, Object o) {
                super.onFailure(code, msg, response, o);
            }
        });
    }
}
