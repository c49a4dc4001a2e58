/*
 * Declares the MVP contract for cancelling an order. The presenter can fetch refund-application
 * data for an order number or submit a filled RefundInfo. Each model method returns a Flowable of
 * a wrapped response, and each result goes to its own view callback.
 */
package com.wellatra.jx.module.aftersales.contract;

import com.wellatra.jx.frame.pojo.refund.OrderRefundApplyInfo;
import com.wellatra.jx.frame.pojo.refund.RefundInfo;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

public interface CancelOrderContract {

  interface View extends IBaseView {

    void onRefundInfoSuccess(BaseResponse<RefundInfo> listBaseResponse);

    void onOrderRefundApplyInfoSuccess(BaseResponse<OrderRefundApplyInfo> listBaseResponse);
  }

  public static abstract class Model extends AbsBaseModel {

    public abstract Flowable<BaseResponse<OrderRefundApplyInfo>> orderRefundApply(String orderNo);

    /**
     * Returns the reply typed as RefundInfo, the same type as the submitted argument.
     */
    public abstract Flowable<BaseResponse<RefundInfo>> commitRefund(RefundInfo info);

  }

  public static abstract class Presenter extends AbsBasePresenter<Model, View> {

    public abstract void orderRefundApply(String orderNo);

    public abstract void commitRefund(RefundInfo info);
  }
}
