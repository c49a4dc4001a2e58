/*
 * Loads one page of after-sales records. getRefundList asks the model created in the constructor
 * for that page and subscribes with a network subscriber bound to the view. A successful response
 * goes to the view's list callback after the base success handling runs.
 */
package com.wellatra.jx.module.aftersales.presenter;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.refund.AftersalesList;
import com.wellatra.jx.module.aftersales.contract.AftersalesListContract;
import com.wellatra.jx.module.aftersales.modle.AftersalesListModle;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

public class AftersalesListPresenter extends AftersalesListContract.Presenter {
    public AftersalesListPresenter(){
        mModel = new AftersalesListModle(this);
    }

    /**
     * pageIndex and pageSize pass to the model unchanged, and no range check is made here.
     */
    @Override
    public void getRefundList(int pageIndex, int pageSize) {
        mModel.getRefundList(pageIndex,pageSize).subscribe(new NetworkResponseSubscriber<BaseResponse<AftersalesList>>(mView) {
            // The empty body replaces the base onComplete, so nothing runs on completion.
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(BaseResponse<AftersalesList> response) {
                super.onSuccess(response);
                mView.onAftersalesListSuccess(response);
            }

            @Override
            public void onFailure(String code, String msg, BaseResponse<AftersalesList> response, Throwable throwable) {
                super.onFailure(code, msg, response, throwable);
            }
        });
    }
}
