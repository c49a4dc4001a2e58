/*
 * Concrete model for PopRemindCouponDialogContract; it adds no members to the contract's model.
 */
package com.wellatra.jx.module.home.popmanager.homecouponlist.model;

import com.wellatra.jx.module.home.popmanager.homecouponlist.contract.PopRemindCouponDialogContract;

public class PopRemindCouponDialogModel extends PopRemindCouponDialogContract.Model {
}
