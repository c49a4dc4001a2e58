/*
 * Requests the activity coupon through the injected model and forwards the response to the view.
 * The success and failure callbacks each run the NetworkResponseSubscriber base handling first and
 * then call onGetReceiveCoupon, so the view hears back on either outcome.
 */
package com.wellatra.jx.module.home.popmanager.homecoupon.presenter;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.coupons.ReceiveCouponVo;
import com.wellatra.jx.module.home.popmanager.homecoupon.contract.PopReceiveCouponDialogContract;
import com.wellatra.library.groups.mvp.Autowired;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

public class PopReceiveCouponDialogPresenter extends PopReceiveCouponDialogContract.Presenter {

    /**
     * Filled by the generated model initializer; getReceiveCoupon assumes it is already set.
     */
    @Autowired
    protected PopReceiveCouponDialogContract.Model popReceiveCouponModel;

    /**
     * 获取活动优惠券
     */
    @Override
    public void getReceiveCoupon(String activityType, String activityId, String pageId) {

        // The subscriber is given mView, and subscribing here is what starts the request the model
        // only built.
        popReceiveCouponModel.getReceiveCoupon(activityType,activityId,pageId).subscribe(new NetworkResponseSubscriber<BaseResponse<ReceiveCouponVo>>(mView) {
            @Override
            public void onSuccess(BaseResponse<ReceiveCouponVo> receiveCouponVoBaseResponse) {
                super.onSuccess(receiveCouponVoBaseResponse);
                mView.onGetReceiveCoupon(receiveCouponVoBaseResponse);
            }

            @Override
            public void onFailure(String code, String message, BaseResponse<ReceiveCouponVo> receiveCouponVoBaseResponse, Object targetObj) {
                super.onFailure(code, message, receiveCouponVoBaseResponse, targetObj);
                // Failure also reaches the view, with whatever response the failure carried, so
                // the view must handle a failed response too.
                mView.onGetReceiveCoupon(receiveCouponVoBaseResponse);
            }
        });
    }
}
