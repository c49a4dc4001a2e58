/*
 * Declares the MVP contract for editing a refund request. The presenter can open a new
 * application, reload an existing request to modify it, or commit a RefundInfo. The first two
 * calls share the EditRefund response type, and each result goes to its own view callback.
 */
package com.wellatra.jx.module.aftersales.contract;

import com.wellatra.jx.frame.pojo.refund.EditRefund;
import com.wellatra.jx.frame.pojo.refund.RefundInfo;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

public interface EditRefundContract {

  interface View extends IBaseView {

    void onEditRefundSuccess(BaseResponse<EditRefund> listBaseResponse);

    void onModifyEditRefundSuccess(BaseResponse<EditRefund> editRefundBaseResponse);

    void onRefundInfoSuccess(BaseResponse<RefundInfo> RefundInfo);
  }

  public static abstract class Model extends AbsBaseModel {

    /**
     * Needs both the order number and the order-detail number, while the modify call below takes
     * only one identifier.
     */
    public abstract Flowable<BaseResponse<EditRefund>> applyRefund(String orderNo,
        String orderDetailNo);

    public abstract Flowable<BaseResponse<EditRefund>> modifyRefundGoods(String orderNo);

    public abstract Flowable<BaseResponse<RefundInfo>> commitRefund(RefundInfo refundInfo);

  }

  public static abstract class Presenter extends AbsBasePresenter<Model, View> {

    public abstract void applyRefund(String orderNo, String orderDetailNo);

    public abstract void modifyRefundGoods(String orderNo);

    public abstract void commitRefund(RefundInfo refundInfo);

  }
}
