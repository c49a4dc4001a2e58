/*
 * Implements the IPresenter hook for the coupon dialog, returning a new CouponDialogPresenter on
 * each getPresenter call.
 */
package com.wellatra.jx.module.home.popmanager.coupondialog;

import com.wellatra.jx.module.home.popmanager.coupondialog.presenter.CouponDialogPresenter;
import com.wellatra.library.groups.mvp.IPresenter;

final class CouponDialog$$MVP$$Presenter implements IPresenter<CouponDialogPresenter> {
  @Override
  public CouponDialogPresenter getPresenter() {
    return new CouponDialogPresenter();
  }
}
