/*
 * Supplies a new PopRemindCouponDialogPresenter each time getPresenter is called, giving
 * PopRemindCouponDialog its presenter.
 */
package com.wellatra.jx.module.home.popmanager.homecouponlist;

import com.wellatra.jx.module.home.popmanager.homecouponlist.presenter.PopRemindCouponDialogPresenter;
import com.wellatra.library.groups.mvp.IPresenter;

/**
 * Auto generate Presenter encapsulate, please do not modify it.
 **/
final class PopRemindCouponDialog$$MVP$$Presenter implements IPresenter<PopRemindCouponDialogPresenter> {
  @Override
  public PopRemindCouponDialogPresenter getPresenter() {
    // No state is shared between calls; each result is a fresh instance.
    return new com.wellatra.jx.module.home.popmanager.homecouponlist.presenter.PopRemindCouponDialogPresenter();
  }
}
