/*
 * Drives the buyer's order actions. Each public method calls the matching BuyerOrderModel request,
 * subscribes with a NetworkResponseSubscriber bound to mView, and forwards the BaseResponse to the
 * view method of the same name. Success and failure both reach that view method after the base
 * subscriber's own handling, so the view tells the outcomes apart from the response. Cancel,
 * delete, extend-receipt and confirm-receipt first reject an empty order number through
 * mView.onError without touching the network; the other requests pass their arguments on
 * unchecked.
 */
package com.wellatra.jx.module.ordermanager.presenter;

import android.text.TextUtils;

import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.order.ConfirmReceiptVo;
import com.wellatra.jx.frame.pojo.order.OrderInfo;
import com.wellatra.jx.frame.util.L;
import com.wellatra.jx.module.home.popmanager.coupondialog.vo.CouponTipDialogVO;
import com.wellatra.jx.module.ordermanager.contract.BuyerOrderContract;
import com.wellatra.jx.module.ordermanager.model.BuyerOrderModel;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import java.util.List;

public class BuyerOrderPresenter extends BuyerOrderContract.Presenter {

    public BuyerOrderPresenter() {
        // Passes the presenter itself to the model. Every request method dereferences mModel, so
        // this must run first.
        mModel = new BuyerOrderModel(this);
    }

    @Override
    public void getOrderDetail(String orderNo) {
        mModel.getOrderDetail(orderNo)
                .subscribe(new NetworkResponseSubscriber<BaseResponse<OrderInfo>>(mView) {
                    @Override
                    public void onSuccess(BaseResponse<OrderInfo> orderInfoBaseResponse) {
                        super.onSuccess(orderInfoBaseResponse);
                        // Logs the payload, then hands the whole response, not just its data, to
                        // the view.
                        L.v("请求成功=========>" + orderInfoBaseResponse.getData());
                        mView.getOrderDetail(orderInfoBaseResponse);
                    }

                    // Overrides onFinish without calling super, so this request's finish handling
                    // is only a log line in place of the base subscriber's.
                    @Override
                    public void onFinish() {
                        L.v("请求结束=========>");
                    }

                    @Override
                    public void onFailure(String code, String message, BaseResponse<OrderInfo> orderInfoBaseResponse, Object targetObj) {
                        super.onFailure(code, message, orderInfoBaseResponse, targetObj);
                        // The failure response is passed on just like a success, so getOrderDetail
                        // on the view runs for both outcomes.
                        mView.getOrderDetail(orderInfoBaseResponse);
                    }
                });
    }

    @Override
    public void cancelOrder(String orderNo) {
        // TextUtils.isEmpty treats both null and "" as empty. In that case the view gets an error
        // message and no cancel request is made.
        if (TextUtils.isEmpty(orderNo)) {
            mView.onError("orderNo 不能为空");
        } else {
            // The model call and subscription happen only in this branch, so one call to
            // cancelOrder yields either one onError or one network request.
            mModel.cancelOrder(orderNo).subscribe(new NetworkResponseSubscriber<BaseResponse<String>>(mView) {
                @Override
                public void onSuccess(BaseResponse<String> stringBaseResponse) {
                    super.onSuccess(stringBaseResponse);
                    L.v("请求成功=========>" + stringBaseResponse.getData());
                    mView.cancelOrder(stringBaseResponse);
                }

                @Override
                public void onFailure(String code, String message, BaseResponse<String> baseResponse, Object targetObj) {
                    super.onFailure(code, message, baseResponse, targetObj);
                    mView.cancelOrder(baseResponse);
                }

                // Receives a Throwable rather than the code, message and response that onFailure
                // gets. It runs the base handling and logs, but does not call mView.cancelOrder.
                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    L.v("请求失败=========>");
                }
            });
        }
    }

    @Override
    public void deleteOrder(String orderNo) {
        // Same empty-order-number guard as cancelOrder; only a non-empty number reaches the
        // model's delete request.
        if (TextUtils.isEmpty(orderNo)) {
            mView.onError("orderNo 不能为空");
        } else {
            mModel.deleteOrder(orderNo).subscribe(new NetworkResponseSubscriber<BaseResponse<String>>(mView) {
                @Override
                public void onSuccess(BaseResponse<String> baseResponse) {
                    super.onSuccess(baseResponse);
                    mView.deleteOrder(baseResponse);
                }

                // Adds nothing beyond the base onFinish.
                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onFailure(String code, String message, BaseResponse<String> baseResponse, Object targetObj) {
                    super.onFailure(code, message, baseResponse, targetObj);
                    mView.deleteOrder(baseResponse);
                }
            });
        }
    }

    @Override
    public void extendReceiptOrder(String orderNo) {
        // Guarded like cancelOrder before calling the model's extendReceiptOrder, whose
        // String-typed response goes to mView.extendReceiptOrder.
        if (TextUtils.isEmpty(orderNo)) {
            mView.onError("orderNo 不能为空");
        } else {
            mModel.extendReceiptOrder(orderNo)
                    .subscribe(new NetworkResponseSubscriber<BaseResponse<String>>(mView) {
                        @Override
                        public void onSuccess(BaseResponse<String> baseResponse) {
                            super.onSuccess(baseResponse);
                            mView.extendReceiptOrder(baseResponse);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                        @Override
                        public void onFailure(String code, String message, BaseResponse<String> baseResponse, Object targetObj) {
                            super.onFailure(code, message, baseResponse, targetObj);
                            mView.extendReceiptOrder(baseResponse);
                        }
                    });
        }
    }

    @Override
    public void confirmReceiptOrder(String orderNo) {
        // Guarded like cancelOrder. Unlike the other guarded actions, this request answers with an
        // OrderInfo, which the view receives on both paths.
        if (TextUtils.isEmpty(orderNo)) {
            mView.onError("orderNo 不能为空");
        } else {
            mModel.confirmReceiptOrder(orderNo)
                    .subscribe(new NetworkResponseSubscriber<BaseResponse<OrderInfo>>(mView) {
                        @Override
                        public void onSuccess(BaseResponse<OrderInfo> orderInfoBaseResponse) {
                            super.onSuccess(orderInfoBaseResponse);
                            mView.confirmReceiptOrder(orderInfoBaseResponse);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                        @Override
                        public void onFailure(String code, String message, BaseResponse<OrderInfo> orderInfoBaseResponse, Object targetObj) {
                            super.onFailure(code, message, orderInfoBaseResponse, targetObj);
                            mView.confirmReceiptOrder(orderInfoBaseResponse);
                        }
                    });
        }
    }

    /**
     * Takes no arguments and needs no guard; the String response goes to mView.getServicePhone on
     * success or failure.
     */
    @Override
    public void getServicePhone() {
        mModel.getServicePhone()
                .subscribe(new NetworkResponseSubscriber<BaseResponse<String>>(mView) {
                    @Override
                    public void onSuccess(BaseResponse<String> baseResponse) {
                        super.onSuccess(baseResponse);
                        mView.getServicePhone(baseResponse);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onFailure(String code, String message, BaseResponse<String> baseResponse, Object targetObj) {
                        super.onFailure(code, message, baseResponse, targetObj);
                        mView.getServicePhone(baseResponse);
                    }
                });
    }

    /**
     * There is no empty check here: orderNo, even null or empty, goes straight to the model, and
     * the Object-typed response reaches mView.buyOnceAgain on both paths.
     */
    @Override
    public void buyOnceAgain(String orderNo) {
        mModel.buyOnceAgain(orderNo)
                .subscribe(new NetworkResponseSubscriber<BaseResponse<Object>>(mView) {
                    @Override
                    public void onSuccess(BaseResponse<Object> objectBaseResponse) {
                        super.onSuccess(objectBaseResponse);
                        mView.buyOnceAgain(objectBaseResponse);
                    }

                    @Override
                    public void onFailure(String code, String message, BaseResponse<Object> objectBaseResponse, Object targetObj) {
                        super.onFailure(code, message, objectBaseResponse, targetObj);
                        mView.buyOnceAgain(objectBaseResponse);
                    }
                });
    }

    /**
     * Both check methods share the ConfirmReceiptVo response type. Unlike confirmReceiptOrder and
     * extendReceiptOrder, they pass orderNo to the model without the empty check.
     */
    @Override
    public void checkConfirmReceipt(String orderNo) {
        mModel.checkConfirmReceipt(orderNo)
                .subscribe(new NetworkResponseSubscriber<BaseResponse<ConfirmReceiptVo>>(mView) {
                    @Override
                    public void onSuccess(BaseResponse<ConfirmReceiptVo> confirmReceiptVoBaseResponse) {
                        super.onSuccess(confirmReceiptVoBaseResponse);
                        mView.checkConfirmReceipt(confirmReceiptVoBaseResponse);
                    }

                    @Override
                    public void onFailure(String code, String message, BaseResponse<ConfirmReceiptVo> confirmReceiptVoBaseResponse, Object targetObj) {
                        super.onFailure(code, message, confirmReceiptVoBaseResponse, targetObj);
                        mView.checkConfirmReceipt(confirmReceiptVoBaseResponse);
                    }
                });
    }

    @Override
    public void checkExtendReceipt(String orderNo) {
        mModel.checkExtendReceipt(orderNo)
                .subscribe(new NetworkResponseSubscriber<BaseResponse<ConfirmReceiptVo>>(mView) {
                    @Override
                    public void onSuccess(BaseResponse<ConfirmReceiptVo> confirmReceiptVoBaseResponse) {
                        super.onSuccess(confirmReceiptVoBaseResponse);
                        mView.checkExtendReceipt(confirmReceiptVoBaseResponse);
                    }

                    @Override
                    public void onFailure(String code, String message, BaseResponse<ConfirmReceiptVo> confirmReceiptVoBaseResponse, Object targetObj) {
                        super.onFailure(code, message, confirmReceiptVoBaseResponse, targetObj);
                        mView.checkExtendReceipt(confirmReceiptVoBaseResponse);
                    }
                });
    }

    /**
     * The whole list of order numbers goes to the model in one request, and a single
     * CouponTipDialogVO response comes back to the view. An empty or null list is not screened
     * here.
     */
    @Override
    public void getCouponDialogInfo(List<String> orderNoList) {
        mModel.getCouponDialogInfo(orderNoList)
                .subscribe(new NetworkResponseSubscriber<BaseResponse<CouponTipDialogVO>>(mView) {
                    @Override
                    public void onSuccess(BaseResponse<CouponTipDialogVO> response) {
                        super.onSuccess(response);
                        mView.getCouponDialogInfo(response);
                    }

                    @Override
                    public void onFailure(String code, String message, BaseResponse<CouponTipDialogVO> response, Object targetObj) {
                        super.onFailure(code, message, response, targetObj);
                        mView.getCouponDialogInfo(response);
                    }

                });
    }
}
