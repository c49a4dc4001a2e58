/*
 * Loads the evaluation order list and the page's extra image info through evaluationListModel.
 * Each BaseResponse is forwarded to the view on both success and failure, after the
 * NetworkResponseSubscriber base handling. The model field is not assigned in this class;
 * EvaluationListPresenter$$MVP$$Model.initModel sets it, and both request methods dereference it,
 * so that must happen before either is called.
 */
package com.wellatra.jx.module.ordermanager.presenter;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.home.HomePageInfoVO;
import com.wellatra.jx.frame.pojo.order.logistics.OrderPackageVo;
import com.wellatra.jx.module.ordermanager.contract.EvaluationListContract;
import com.wellatra.library.groups.mvp.Autowired;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

public class EvaluationListPresenter extends EvaluationListContract.Presenter {

    /**
     * Protected, so initModel in the same package can assign it directly.
     */
    @Autowired
    protected EvaluationListContract.Model evaluationListModel;

    @Override
    public void getEvaluationOrderList(int type, String pageSize, String pageNum, String orderNo) {
        // type goes to the model as an int, alongside string paging values and orderNo.
        evaluationListModel.getEvaluationOrderList(type,pageSize, pageNum, orderNo)
                .subscribe(new NetworkResponseSubscriber<BaseResponse<OrderPackageVo>>(mView) {
                    @Override
                    public void onSuccess(BaseResponse<OrderPackageVo> orderInfoBaseResponse) {
                        super.onSuccess(orderInfoBaseResponse);
                        mView.getEvaluationOrderList(orderInfoBaseResponse);
                    }

                    @Override
                    public void onFailure(String code, String message, BaseResponse<OrderPackageVo> orderListBaseResponse, Object targetObj) {
                        super.onFailure(code, message, orderListBaseResponse, targetObj);
                        mView.getEvaluationOrderList(orderListBaseResponse);
                    }
                });
    }

    @Override
    public void getExtraImageInfo(int mPageId) {
        evaluationListModel.getExtraImageInfo(mPageId)
                .subscribe(new NetworkResponseSubscriber<BaseResponse<HomePageInfoVO>>(mView) {
                    @Override
                    public void onSuccess(BaseResponse<HomePageInfoVO> orderInfoBaseResponse) {
                        super.onSuccess(orderInfoBaseResponse);
                        // The view callback's name differs from the request's name. Both outcomes
                        // go to OnGetExtraImageInfo, which must read the outcome from the
                        // response.
                        mView.OnGetExtraImageInfo(orderInfoBaseResponse);
                    }

                    @Override
                    public void onFailure(String code, String message, BaseResponse<HomePageInfoVO> orderListBaseResponse, Object targetObj) {
                        super.onFailure(code, message, orderListBaseResponse, targetObj);
                        mView.OnGetExtraImageInfo(orderListBaseResponse);
                    }
                });
    }


}
