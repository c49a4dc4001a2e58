/*
 * Declares the MVP contract for a refund's progress screen. The presenter can load the progress
 * for a refund number or cancel that refund application. Each model call returns a Flowable whose
 * wrapped result goes to a separate view callback.
 */
package com.wellatra.jx.module.aftersales.contract;

import com.wellatra.jx.frame.pojo.refund.RefundInfo;
import com.wellatra.jx.frame.pojo.refund.RefundStatus;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

public interface RefundStatusContract {


  interface View extends IBaseView {

    void onRefundStatusSuccess(BaseResponse<RefundStatus> listBaseResponse);

    void onCancleRefundSuccess(BaseResponse<RefundInfo> refundInfoBaseResponse);
  }


  public static abstract class Model extends AbsBaseModel {

    public abstract Flowable<BaseResponse<RefundStatus>> getRefundProgress(String refundNo);

    /**
     * The reply to a cancel is typed as RefundInfo rather than RefundStatus.
     */
    public abstract Flowable<BaseResponse<RefundInfo>> cancelRefundApply(String refundNo);
  }

  public static abstract class Presenter extends AbsBasePresenter<Model, View> {

    public abstract void getRefundProgress(String refundNo);

    public abstract void cancelRefundApply(String refundNo);

  }
}
