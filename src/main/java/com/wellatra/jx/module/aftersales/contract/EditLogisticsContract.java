/*
 * Declares the MVP contract for entering return shipping details. The presenter loads the editing
 * data for a refund number and submits a ShoppingInfo. Each call goes through a model method that
 * returns a Flowable of a wrapped response, which ends in one of the two view callbacks.
 */
package com.wellatra.jx.module.aftersales.contract;

import com.wellatra.jx.frame.pojo.refund.EditLogistics;
import com.wellatra.jx.frame.pojo.refund.ShoppingInfo;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

public interface EditLogisticsContract {

  interface View extends IBaseView {

    //编辑物流信息
    void onEditLogisticsSuccess(BaseResponse<EditLogistics> baseResponse);

    //提交物流信息
    void onShoppingInfoSuccess(BaseResponse<ShoppingInfo> baseResponse);
  }

  public static abstract class Model extends AbsBaseModel {

    /**
     * Keyed by refund number rather than order number, unlike the order-based calls in the other
     * contracts alongside it.
     */
    public abstract Flowable<BaseResponse<EditLogistics>> applyShippingInfo(String refundNo);

    public abstract Flowable<BaseResponse<ShoppingInfo>> addShippingInfo(ShoppingInfo shoppingInfo);

  }

  public static abstract class Presenter extends AbsBasePresenter<Model, View> {

    public abstract void applyShippingInfo(String refundNo);

    public abstract void addShippingInfo(ShoppingInfo shoppingInfo);
  }
}
