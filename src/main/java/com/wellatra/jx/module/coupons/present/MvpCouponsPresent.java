/*
 * Implements the coupon list presenter by subscribing to the model's Flowables and forwarding each
 * result to the view. A failed coupon request reaches the view as null data. The fragment treats
 * this like an empty list and follows it with a filler request. Filler results reach the view only
 * on success.
 */
package com.wellatra.jx.module.coupons.present;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.coupons.UserCouponsInfo;
import com.wellatra.jx.frame.pojo.maps.ExtraGoodsInfoVo;
import com.wellatra.jx.frame.util.L;
import com.wellatra.jx.module.coupons.contract.CouponsContract;
import com.wellatra.jx.module.coupons.model.CouponsContractModel;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

public class MvpCouponsPresent extends CouponsContract.Presenter {
    public MvpCouponsPresent() {
        // The presenter itself is the lifecycle event that the model's services are created with.
        mModel = new CouponsContractModel(this);
    }

    @Override
    public void doGetCouponsList(String userCouponType,String pageNum, String pageSize) {
        // The subscriber is built with mView. Each override calls super first, so the base
        // handling runs before the view is updated.
        mModel.getCouponsList(userCouponType,pageNum, pageSize).subscribe(new NetworkResponseSubscriber<BaseResponse<UserCouponsInfo>>(mView) {
            @Override
            public void onSuccess(BaseResponse<UserCouponsInfo> userCouponsInfoBaseResponse) {
                super.onSuccess(userCouponsInfoBaseResponse);
                L.d("RxNetwork:请求成功=====", "请求成功=====" + userCouponsInfoBaseResponse.getData());
                UserCouponsInfo info = userCouponsInfoBaseResponse.getData();
                mView.onCouponsList(info);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                L.d("RxNetwork:请求结束=====", "RxNetwork:请求结束=====");
            }

            @Override
            public void onFailure(String code, String message, BaseResponse<UserCouponsInfo> userCouponsInfoBaseResponse, Object targetObj) {
                super.onFailure(code, message, userCouponsInfoBaseResponse, targetObj);
                L.d("RxNetwork:请求失败=====", "RxNetwork:请求失败=====" + message);
                // Null here moves the fragment into its empty state instead of leaving the list as
                // it was.
                mView.onCouponsList(null);
            }
        });
    }

    @Override
    public void doCouponsGoodsInfo(String pageIndex, String pageSize) {
        mModel.getCouponsGoodsInfo(pageIndex, pageSize).subscribe(new NetworkResponseSubscriber<BaseResponse<ExtraGoodsInfoVo>>(mView) {
            @Override
            public void onSuccess(BaseResponse<ExtraGoodsInfoVo> componentInfoVOBaseResponse) {
                super.onSuccess(componentInfoVOBaseResponse);
                mView.onExtraGoodsInfo(componentInfoVOBaseResponse.getData());
            }

            @Override
            public void onFailure(String code, String message, BaseResponse<ExtraGoodsInfoVo> extraGoodsInfoVoBaseResponse, Object targetObj) {
                // The view is not called on failure, so onExtraGoodsInfo and its initData do not
                // run.
                super.onFailure(code, message, extraGoodsInfoVoBaseResponse, targetObj);
            }
        });
    }
}
