/*
 * Fetches one page of buyer orders through BuyerOrderListModel and delivers the BaseResponse to
 * the view's getOrderList. The view is called on both success and failure, after the
 * NetworkResponseSubscriber base handling has run.
 */
package com.wellatra.jx.module.ordermanager.presenter;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.order.detail.OrderList;
import com.wellatra.jx.module.ordermanager.contract.BuyerOrderListContract;
import com.wellatra.jx.module.ordermanager.model.BuyerOrderListModel;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

public class BuyerOrderListPresenter extends BuyerOrderListContract.Presenter {

    public BuyerOrderListPresenter() {
        // The model is built with the presenter itself as its argument, and must be in place
        // before getOrderList dereferences mModel.
        mModel = new BuyerOrderListModel(this);
    }

    @Override
    public void getOrderList(String orderStatus, String pageSize, String pageNum, String orderNo) {
        mModel.getOrderList(orderStatus, pageSize, pageNum, orderNo)
                .subscribe(new NetworkResponseSubscriber<BaseResponse<OrderList>>(mView) {
                    @Override
                    public void onSuccess(BaseResponse<OrderList> orderInfoBaseResponse) {
                        super.onSuccess(orderInfoBaseResponse);
                        mView.getOrderList(orderInfoBaseResponse);
                    }

                    @Override
                    public void onFailure(String code, String message, BaseResponse<OrderList> orderListBaseResponse, Object targetObj) {
                        super.onFailure(code, message, orderListBaseResponse, targetObj);
                        // Failure goes to the same view method as success, so the view has to
                        // judge the outcome from the response it receives.
                        mView.getOrderList(orderListBaseResponse);
                    }
                });
    }


}
