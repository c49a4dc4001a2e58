/*
 * Groups one feature's view, model and presenter types. The model returns a Flowable of a
 * GoodsDetail response. The presenter is typed to this model and view, so mModel and mView need no
 * casts in implementations.
 */
package com.wellatra.jx.mvp.example.contract;

import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.uikit.model.motion.segue.component.GoodsDetail;

import io.reactivex.Flowable;

public interface MvpTestContract {
    //View 和 Presenter的依赖接口(单向依赖)
    interface View extends IBaseView {
    }

    //Presenter 对 Model的依赖接口(单向依赖)
    abstract class Model extends AbsBaseModel {
        public abstract Flowable<BaseResponse<GoodsDetail>> test(String param1, String param2, int param3);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void test(String param1, String param2, int param3);
    }
}
