/*
 * Creates the coupon model and injects it into the presenter's popReceiveCouponModel field.
 */
package com.wellatra.jx.module.home.popmanager.homecoupon.presenter;

import com.wellatra.library.groups.mvp.IModel;
import com.wellatra.library.groups.rxnetwork.adapter.lifecycle.LifecycleEvent;

/**
 * Auto generate IModel encapsulate, please do not modify it.
 **/
final class PopReceiveCouponDialogPresenter$$MVP$$Model implements IModel {
  @Override
  public void initModel(final Object object) {
    com.wellatra.jx.module.home.popmanager.homecoupon.contract.PopReceiveCouponDialogContract.Model model=null;
    // A LifecycleEvent argument is handed to the model; any other object yields a model built with
    // a null lifecycle event. In both cases the same object is then cast to the presenter to
    // receive the model.
    if (object instanceof LifecycleEvent){
      model=      new com.wellatra.jx.module.home.popmanager.homecoupon.model.PopReceiveCouponDialogModel((LifecycleEvent)object);
    }else{
      model=      new com.wellatra.jx.module.home.popmanager.homecoupon.model.PopReceiveCouponDialogModel(null);
    }
    ((PopReceiveCouponDialogPresenter)object).popReceiveCouponModel= model;
  }
}
