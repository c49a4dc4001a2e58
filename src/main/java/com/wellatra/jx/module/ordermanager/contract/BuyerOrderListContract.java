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
     * Page, size and type are passed as strings, not numbers, so callers must format them before
     * the call. The authorization value is passed in explicitly rather than read here.
     */
    abstract class Presenter extends AbsBasePresenter<Model, View> {

        /**
         * 订单状态列表
         *
         * @param authorization
         * @param page
         * @param size
         * @param type
         */
        public abstract void getOrderList(String authorization, String page, String size, String type);

    }

    /**
     * Returns a Flowable that the Presenter subscribes to. Nothing is sent until that subscription
     * happens.
     */
    abstract class Model extends AbsBaseModel {

        /**
         * 订单状态列表
         *
         * @param authorization
         * @param page
         * @param size
         * @param type
         */
        public abstract Flowable<BaseResponse<OrderList>> getOrderList(String authorization, String page, String size, String type);
    }
}
