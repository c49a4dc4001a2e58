/*
 * Fetches order lists for the trade-success screen: orders filtered by status, page and order
 * number, and the packages that can be reviewed. Each method subscribes to a TradeSuccessModel
 * observable through a NetworkResponseSubscriber bound to mView. After the base class's success or
 * failure handling, it calls the view method of the same name with the raw BaseResponse in both
 * outcomes.
 */
package com.wellatra.jx.module.ordermanager.presenter;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.order.detail.OrderList;
import com.wellatra.jx.frame.pojo.order.logistics.OrderPackageVo;
import com.wellatra.jx.module.ordermanager.contract.TradeSuccessContract;
import com.wellatra.jx.module.ordermanager.model.TradeSuccessModel;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

public class TradeSuccessPresenter extends TradeSuccessContract.Presenter {
    public TradeSuccessPresenter() {
        // Built with this presenter so the model can refer back to it, and assigned here because
        // each request reads mModel directly.
        mModel=new TradeSuccessModel(this);
    }

    @Override
    public void getOrderList(String orderStatus, String pageSize, String pageNum, String orderNo) {
        mModel.getOrderList(orderStatus, pageSize, pageNum, orderNo).subscribe(new NetworkResponseSubscriber<BaseResponse<OrderList>>(mView) {
            @Override
            public void onSuccess(BaseResponse<OrderList> orderInfoBaseResponse) {
                super.onSuccess(orderInfoBaseResponse);
                // The view must check the response itself, because onFailure below calls this same
                // method.
                mView.getOrderList(orderInfoBaseResponse);
            }

            @Override
            public void onFailure(String code, String msg, BaseResponse<OrderList> orderListBaseResponse, Object targetObj) {
                super.onFailure(code, msg, orderListBaseResponse, targetObj);
                mView.getOrderList(orderListBaseResponse);
            }
        });

    }

    /**
     * 获取可以评论的 包裹列表
     */
    @Override
    public void getEvaluationOrderList(int type, String pageSize, String pageNum, String orderNo) {
        // type is an int here, while getOrderList takes its status filter as a string; both are
        // passed to the model unchanged along with the paging values and order number.
        mModel.getEvaluationOrderList(type, pageSize, pageNum, orderNo).subscribe(new NetworkResponseSubscriber<BaseResponse<OrderPackageVo>>(mView) {
            @Override
            public void onSuccess(BaseResponse<OrderPackageVo> orderInfoBaseResponse) {
                super.onSuccess(orderInfoBaseResponse);
                mView.getEvaluationOrderList(orderInfoBaseResponse);
            }

            @Override
            public void onFailure(String code, String msg, BaseResponse<OrderPackageVo> orderListBaseResponse, Object targetObj) {
                super.onFailure(code, msg, orderListBaseResponse, targetObj);
                mView.getEvaluationOrderList(orderListBaseResponse);
            }
        });

    }
}
