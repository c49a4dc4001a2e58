/*
 * Claims a coupon by its code through the model and notifies the view once the claim succeeds.
 */
package com.wellatra.jx.module.coupons.present;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.BaseObj;
import com.wellatra.jx.module.coupons.contract.ReceiverCouponsContract;
import com.wellatra.jx.module.coupons.model.ReceiverCouponsModel;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

public class MvpReceiverCouponsPresent extends ReceiverCouponsContract.Presenter {
    public MvpReceiverCouponsPresent() {
        // Passes itself to the model as the lifecycle event, in the same way as the coupon list
        // presenter.
        mModel = new ReceiverCouponsModel(this);
    }

    @Override
    public void doReceiverCoupons(String userCouponCode) {
        mModel.receiverCoupons(userCouponCode).subscribe(new NetworkResponseSubscriber<BaseResponse<BaseObj>>(mView) {
            @Override
            public void onSuccess(BaseResponse<BaseObj> baseObjBaseResponse) {
                super.onSuccess(baseObjBaseResponse);

                // Called after super.onSuccess. The view gets no data, only the success signal.
                mView.OnReceiverCoupons();
            }


            @Override
            public void onFailure(String code, String message, BaseResponse<BaseObj> baseObjBaseResponse, Object targetObj) {
                // Failure only runs the base subscriber handling. OnReceiverCoupons is not called.
                super.onFailure(code, message, baseObjBaseResponse, targetObj);
            }
        });
    }
}
