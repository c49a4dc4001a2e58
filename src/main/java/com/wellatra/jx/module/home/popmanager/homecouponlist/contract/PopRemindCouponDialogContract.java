/*
 * Groups the view, model and presenter types of an MVP screen; none of the three adds members to
 * its base type.
 */
package com.wellatra.jx.module.home.popmanager.homecouponlist.contract;

import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;

public interface PopRemindCouponDialogContract {

    interface View extends IBaseView {
    }

    abstract class Model extends AbsBaseModel {
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
    }
}
