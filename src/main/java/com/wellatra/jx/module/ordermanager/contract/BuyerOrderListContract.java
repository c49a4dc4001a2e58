package com.wellatra.jx.module.ordermanager.contract;

import com.wellatra.jx.frame.pojo.order.detail.OrderList;
import com.wellatra.jx.mvp.AbsBaseModel;
import com.wellatra.jx.mvp.AbsBasePresenter;
import com.wellatra.jx.mvp.IBaseView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

/**
 * 我的订单列表
 */
public interface BuyerOrderListContract {
    /**
     * The only callback for the order list. Paging and filter type live in the Presenter, so the
     * view gets one OrderList per request and has to append or replace pages itself.
     */
    interface View extends IBaseView {
        /**
         * 订单状态列表
         */
        void getOrderList(BaseResponse<OrderList> baseResponse);
    }

    /**
     * Order status, page size, page number and order number are all passed as strings, not
     * numbers, so callers must format them before the call.
     */
    abstract class Presenter extends AbsBasePresenter<Model, View> {

        /**
         * 订单状态列表
         *
         * @param orderStatus
         * @param pageSize
         * @param pageNum
         * @param orderNo
         */
        public abstract void getOrderList(String orderStatus, String pageSize, String pageNum, String orderNo);

    }

    /**
     * Returns a Flowable that the Presenter subscribes to. Nothing is sent until that subscription
     * happens.
     */
    abstract class Model extends AbsBaseModel {

        /**
         * 订单状态列表
         *
         * @param orderStatus
         * @param pageSize
         * @param pageNum
         * @param orderNo
         */
        public abstract Flowable<BaseResponse<OrderList>> getOrderList(String orderStatus, String pageSize, String pageNum, String orderNo);
    }
}
