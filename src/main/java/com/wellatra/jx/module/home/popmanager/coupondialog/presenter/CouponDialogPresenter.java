/*
 * Concrete Presenter for the coupon dialog, adding nothing to CouponDialogContract.Presenter.
 */
package com.wellatra.jx.module.home.popmanager.coupondialog.presenter;

import com.wellatra.jx.module.home.popmanager.coupondialog.contract.CouponDialogContract;

public class CouponDialogPresenter extends CouponDialogContract.Presenter {

}
