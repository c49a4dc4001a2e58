/*
 * Defines the three roles of the main screen's MVP setup. The Model returns RxJava Flowables of
 * BaseResponse wrappers. The Presenter binds a Model and a View through AbsBasePresenter and
 * subscribes to those Flowables. The View receives the outcomes as callbacks. Each Presenter
 * method has a matching Model request, so adding a request means touching all three nested types.
 */
package com.wellatra.jx.module.main.contract;

import com.wellatra.jx.frame.pojo.car.RecalculateInfo;
import com.wellatra.jx.frame.pojo.main.BottomNaviCfgVO;
import com.wellatra.jx.frame.pojo.version.VersionInfoVO;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

public interface MainContract {

    interface View extends IBaseView {

        void onGetCheckVersion(BaseResponse<VersionInfoVO> response);
        /**
         * Failure counterpart of onGetCheckVersion; it carries no error code or message.
         */
        void onGetCheckVersionFailed();

        void onGetBottomNaviCfgList(BaseResponse<BottomNaviCfgVO> response);

        //使用默认导航配置
        void onDefultBottomNaviCfgList();

        /**
         * Receives only the total-count string taken from the cart response, not the whole
         * BaseResponse.
         */
        void onCartTotalNum(String totalNum);

        void onGetIMAccount(Object IMAccount);

    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {

        public abstract void getBottomNaviCfgList(int clientType);

        public abstract void checkVersion();

        public abstract void doCartTotalNum();

        public abstract void doGetIMAccount();
    }

    abstract class Model extends AbsBaseModel {

        /**
         * clientType is passed on unchanged; MainPresenter rejects values of zero or less before
         * this is reached.
         */
        public abstract Flowable<BaseResponse<BottomNaviCfgVO>> getBottomNaviCfgList(int clientType);

        public abstract Flowable<BaseResponse<VersionInfoVO>> getCheckVersion();

        public abstract Flowable<BaseResponse<RecalculateInfo>> getCartTotalNum();

        public abstract Flowable<BaseResponse<Object>> getIMAccount();
    }
}
