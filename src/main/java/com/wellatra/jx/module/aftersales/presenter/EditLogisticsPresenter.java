/*
 * Reads and submits return-shipment details for an after-sales application. applyShippingInfo
 * loads the existing logistics data for an application id, and addShippingInfo submits a
 * ShoppingInfo. Both go through the model created in the constructor and report success to the
 * view through separate callbacks.
 */
package com.wellatra.jx.module.aftersales.presenter;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.refund.EditLogistics;
import com.wellatra.jx.frame.pojo.refund.ShoppingInfo;
import com.wellatra.jx.module.aftersales.contract.EditLogisticsContract;
import com.wellatra.jx.module.aftersales.modle.EditLogisticsModle;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

public class EditLogisticsPresenter extends EditLogisticsContract.Presenter {
    public EditLogisticsPresenter() {
        mModel = new EditLogisticsModle(this);
    }

    @Override
    public void applyShippingInfo(String applyId) {
        mModel.applyShippingInfo(applyId).subscribe(new NetworkResponseSubscriber<BaseResponse<EditLogistics>>(mView) {

            // There is no onFinish override here, so the subscriber's own finishing behavior is
            // kept.
            @Override
            public void onSuccess(BaseResponse<EditLogistics> response) {
                super.onSuccess(response);
                mView.onEditLogisticsSuccess(response);
            }

            @Override
            public void onFailure(String code, String msg, BaseResponse<EditLogistics> response, Object o) {
                super.onFailure(code, msg, response, o);
            }
        });
    }

    @Override
    public void addShippingInfo(ShoppingInfo shoppingInfo) {
        mModel.addShippingInfo(shoppingInfo).subscribe(new NetworkResponseSubscriber<BaseResponse<ShoppingInfo>>(mView) {

            // Unlike applyShippingInfo, this does not call super.onSuccess, so the base success
            // handling is skipped and only the view callback runs.
            @Override
            public void onSuccess(BaseResponse<ShoppingInfo> response) {
                mView.onShoppingInfoSuccess(response);
            }


            @Override
            public void onFailure(String code, String msg, BaseResponse<ShoppingInfo> response, Object o) {
                super.onFailure(code, msg, response, o);
            }
        });
    }
}
