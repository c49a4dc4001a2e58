/*
 * Declares the screen roles for listing packages that can be reviewed and for loading a page of
 * extra image content by page id.
 */
package com.wellatra.jx.module.ordermanager.contract;

import com.wellatra.jx.frame.pojo.home.HomePageInfoVO;
import com.wellatra.jx.frame.pojo.order.logistics.OrderPackageVo;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

public interface EvaluationListContract {

    interface View extends IBaseView {
        /**
         * Callback for Presenter.getExtraImageInfo, though the name differs and starts with a
         * capital O.
         */
        void OnGetExtraImageInfo(BaseResponse<HomePageInfoVO> baseResponse);
        void getEvaluationOrderList(BaseResponse<OrderPackageVo> baseResponse);
    }


    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void getExtraImageInfo(int pageId);
        /**
         * type is an int, while the paging values and order number are strings, the same shape as
         * TradeSuccessContract's method of this name.
         */
        public abstract void getEvaluationOrderList(int type, String pageSize, String pageNum, String orderNo);
    }


    abstract class Model extends AbsBaseModel {
        public abstract Flowable<BaseResponse<HomePageInfoVO>> getExtraImageInfo(int pageId);
        public abstract Flowable<BaseResponse<OrderPackageVo>> getEvaluationOrderList(int type, String pageSize, String pageNum, String orderNo);
    }
}
