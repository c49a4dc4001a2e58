/*
 * Groups the coupon dialog's View, Presenter and Model types; the presenter is bound to this Model
 * and View through its AbsBasePresenter type arguments.
 */
package com.wellatra.jx.module.home.popmanager.coupondialog.contract;

import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;

public interface CouponDialogContract {

    interface View extends IBaseView {

    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {

    }

    abstract class Model extends AbsBaseModel {


    }
}
