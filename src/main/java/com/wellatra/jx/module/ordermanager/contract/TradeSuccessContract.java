/*
 * Declares the roles for a screen that loads both an order list and a list of reviewable packages,
 * with the same signatures as BuyerOrderListContract.getOrderList and
 * EvaluationListContract.getEvaluationOrderList.
 */
package com.wellatra.jx.module.ordermanager.contract;

import com.wellatra.jx.frame.pojo.order.detail.OrderList;
import com.wellatra.jx.frame.pojo.order.logistics.OrderPackageVo;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

/**
 *  处理后的订单信息
 */
public interface TradeSuccessContract {
    interface View extends IBaseView {

        void getOrderList(BaseResponse<OrderList> baseResponse);

        void getEvaluationOrderList(BaseResponse<OrderPackageVo> baseResponse);

    }

    /**
     * Both requests take page size, page number and order number as strings, in that order. They
     * differ only in the first argument: a string orderStatus for orders and an int type for
     * packages.
     */
    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void getOrderList(String orderStatus, String pageSize, String pageNum, String orderNo);

        /**
         * type (int) selects which package list is returned.
         */
        public abstract void getEvaluationOrderList(int type, String pageSize, String pageNum, String orderNo);
    }

    abstract class Model extends AbsBaseModel {
        public abstract Flowable<BaseResponse<OrderList>> getOrderList(String orderStatus, String pageSize, String pageNum, String orderNo);
        public abstract Flowable<BaseResponse<OrderPackageVo>> getEvaluationOrderList(int type, String pageSize, String pageNum, String orderNo);
    }
}
