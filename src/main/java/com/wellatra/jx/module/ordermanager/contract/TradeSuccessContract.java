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
    /**
     * Callbacks for the screen of handled orders, which shows both the order list and the goods
     * awaiting evaluation.
     */
    interface View extends IBaseView {

        void getOrderList(BaseResponse<OrderList> baseResponse);

        void getEvaluationOrderList(BaseResponse<OrderPackageVo> baseResponse);

    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        /**
         * Unlike BuyerOrderListContract, this call takes no authorization value and adds a keyword
         * parameter.
         */
        public abstract void getOrderList(String page, String size, String type, String keyword);

        /**
         * page is an int here but a string in getOrderList, so the two lists are paged with
         * different types.
         */
        public abstract void getEvaluationOrderList(int page, String size, String type, String keyword);
    }

    abstract class Model extends AbsBaseModel {
        public abstract Flowable<BaseResponse<OrderList>> getOrderList(String page, String size, String type, String keyword);
        public abstract Flowable<BaseResponse<OrderPackageVo>> getEvaluationOrderList(int page, String size, String type, String keyword);
    }
}
