/*
 * Implements the IPresenter hook for the coupon-claim popup, returning a new
 * PopReceiveCouponDialogPresenter on each getPresenter call.
 */
package com.wellatra.jx.module.home.popmanager.homecoupon;

import com.wellatra.jx.module.home.popmanager.homecoupon.presenter.PopReceiveCouponDialogPresenter;
import com.wellatra.library.groups.mvp.IPresenter;

final class PopReceiveCouponDialog$$MVP$$Presenter implements IPresenter<PopReceiveCouponDialogPresenter> {
  @Override
  public PopReceiveCouponDialogPresenter getPresenter() {
    return new PopReceiveCouponDialogPresenter();
  }
}
