/*
 * Concrete presenter for PopRemindCouponDialogContract; it adds no behavior to the contract's
 * abstract presenter.
 */
package com.wellatra.jx.module.home.popmanager.homecouponlist.presenter;

import com.wellatra.jx.module.home.popmanager.homecouponlist.contract.PopRemindCouponDialogContract;

public class PopRemindCouponDialogPresenter extends PopRemindCouponDialogContract.Presenter{
}
