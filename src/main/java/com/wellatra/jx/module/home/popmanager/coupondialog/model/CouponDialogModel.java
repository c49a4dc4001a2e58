/*
 * Concrete Model for the coupon dialog, adding nothing to CouponDialogContract.Model.
 */
package com.wellatra.jx.module.home.popmanager.coupondialog.model;

import com.wellatra.jx.module.home.popmanager.coupondialog.contract.CouponDialogContract;

public class CouponDialogModel extends CouponDialogContract.Model {

}
