/*
 * Loads data for the post-payment screen: a page of recommended goods, and the coupon tip dialog
 * for the paid orders. Both requests go through PaySuccessModel and are subscribed with a
 * NetworkResponseSubscriber bound to mView. Each reports to the view on failure as well as
 * success, after the base subscriber's handling runs.
 */
package com.wellatra.jx.module.ordermanager.presenter;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.maps.ExtraGoodsInfoVo;
import com.wellatra.jx.module.home.popmanager.coupondialog.vo.CouponTipDialogVO;
import com.wellatra.jx.module.ordermanager.contract.PaySuccessContract;
import com.wellatra.jx.module.ordermanager.model.PaySuccessModel;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import java.util.List;

public class PaySuccessPresenter extends PaySuccessContract.Presenter {

    public PaySuccessPresenter() {
        mModel = new PaySuccessModel(this);
    }

    /**
     * 获取推荐商品 数据
     */
    @Override
    public void getExtraGoodsInfo(String pageno, String pagesize) {
        mModel.getExtraGoodsInfo(pageno, pagesize).subscribe(new NetworkResponseSubscriber<BaseResponse<ExtraGoodsInfoVo>>(mView) {
            @Override
            public void onSuccess(BaseResponse<ExtraGoodsInfoVo> extraGoodsInfoVoBaseResponse) {
                super.onSuccess(extraGoodsInfoVoBaseResponse);
                // Only the payload is passed on, whereas getCouponDialogInfo below passes the
                // whole response; on failure the view likewise gets whatever getData returns.
                mView.getExtraGoodsInfo(extraGoodsInfoVoBaseResponse.getData());

            }

            @Override
            public void onFailure(String code, String msg, BaseResponse<ExtraGoodsInfoVo> extraGoodsInfoVoBaseResponse, Object targetObj) {
                super.onFailure(code, msg, extraGoodsInfoVoBaseResponse, targetObj);
                mView.getExtraGoodsInfo(extraGoodsInfoVoBaseResponse.getData());
            }
        });
    }

    @Override
    public void getCouponDialogInfo(List<String> orderNos) {
        // The order numbers go to the model unchanged, and the view receives the full BaseResponse
        // through the same method for either outcome.
        mModel.getCouponDialogInfo(orderNos).subscribe(new NetworkResponseSubscriber<BaseResponse<CouponTipDialogVO>>(mView) {
            @Override
            public void onSuccess(BaseResponse<CouponTipDialogVO> baseResponse) {
                super.onSuccess(baseResponse);
                mView.getCouponDialogInfo(baseResponse);
            }

            @Override
            public void onFailure(String code, String msg, BaseResponse<CouponTipDialogVO> fromJxBaseResponse, Object targetObj) {
                super.onFailure(code, msg, fromJxBaseResponse, targetObj);
                mView.getCouponDialogInfo(fromJxBaseResponse);
            }
        });
    }


}
