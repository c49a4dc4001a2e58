/*
 * Turns a tap on an order's bottom button into the matching order action: cancel, pay, delete, buy
 * again, confirm or extend receipt, coupon popup, or plain navigation. bottomClick dispatches on
 * the button's clickMethodName to private handlers. Handlers either navigate at once or show a
 * progress dialog and start an OrderApi request whose subscriber dismisses it. Some flows run two
 * requests in a row, such as a check call followed by the real action once the user confirms. One
 * shared instance holds the context, the API, the single active subscriber and the single progress
 * dialog, so init must be called with an Activity before any button is handled.
 */
package com.wellatra.jx.module.ordermanager.BottomBtn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.common.Constants;
import com.wellatra.jx.frame.net.NetworkClientManager;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.net.subscriber.NetworkResponseSubscriber;
import com.wellatra.jx.frame.pojo.order.ConfirmReceiptVo;
import com.wellatra.jx.frame.pojo.order.OrderInfo;
import com.wellatra.jx.frame.pojo.order.add.ConfirmOrderTransferData;
import com.wellatra.jx.frame.pojo.order.add.OrderAdd;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.rxbus.event.BottomBtn.BottomBtnBus;
import com.wellatra.jx.frame.util.D;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.module.home.popmanager.coupondialog.CouponDialog;
import com.wellatra.jx.module.home.popmanager.coupondialog.vo.CouponTipDialogVO;
import com.wellatra.jx.module.main.activity.MainActivity;
import com.wellatra.jx.module.ordermanager.activity.PayDialog;
import com.wellatra.jx.module.ordermanager.activity.TradeSuccessActivity;
import com.wellatra.jx.module.ordermanager.client.OrderApi;
import com.wellatra.jx.module.ordermanager.fragment.DialogClickListener;
import com.wellatra.jx.module.ordermanager.vo.BottomBtnObj;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * App-wide single instance, obtained through getInstance. All callers share one context, one
 * in-flight subscriber and one progress dialog, so the last init call decides which Activity
 * receives dialogs, results and navigation.
 */
public class BottomBtnManager {

    /**
     * Set only by init and never cleared. Most paths cast it to Activity, so it must be an
     * Activity by the time a button is tapped.
     */
    private Context mContext;
    /**
     * Created lazily by whichever request method runs first, then reused by every later request.
     */
    private OrderApi orderApi;
    /**
     * Holds the subscriber of the most recent request only. Each request method disposes the old
     * one before assigning a new one, so starting a second request abandons the first.
     */
    private NetworkResponseSubscriber networkResponseSubscriber;
    /**
     * At most one progress dialog exists at a time. showProgressDialog replaces any open one and
     * dismissProgressDialog nulls it.
     */
    protected Dialog progressDialog;

    /**
     * Enum-based holder. The JVM builds INSTANCE once, on first access, so the manager is created
     * lazily and only once without explicit locking.
     */
    private enum Singleton {
        INSTANCE;

        private BottomBtnManager singleton;

        Singleton() {
            singleton = new BottomBtnManager();
        }

        public BottomBtnManager getInstance() {
            return singleton;
        }
    }

    /**
     * Returns the same manager on every call. Chain init(context) onto it before calling
     * bottomClick.
     */
    public static BottomBtnManager getInstance() {
        return Singleton.INSTANCE.getInstance();
    }

    /**
     * Returns this so callers can write getInstance().init(activity).bottomClick(...). The context
     * replaces the one stored by any earlier caller.
     */
    public BottomBtnManager init(Context context) {
        this.mContext = context;
        return this;
    }

    /**
     * bottomBtnObj must not be null, since its clickMethodName is read directly. An unrecognised
     * or null name matches no branch and the tap does nothing. Several names ("invitation",
     * "logistics", "comment", "watchProgress", "hasEvaluated", "evaluatedTail") lead to the same
     * plain segue navigation.
     */
    public void bottomClick(BottomBtnObj bottomBtnObj, OrderInfo orderInfo) {
        if ("cancel".equals(bottomBtnObj.clickMethodName)) {
            showCancelOrderReasonDialog(bottomBtnObj, orderInfo);
        } else if ("pay".equals(bottomBtnObj.clickMethodName)) {
            goPay(orderInfo);
        } else if ("invitation".equals(bottomBtnObj.clickMethodName)) {
            gotoSegue(bottomBtnObj);
        } else if ("ptdetail".equals(bottomBtnObj.clickMethodName)) {
            showGroupbuyDetails(bottomBtnObj, orderInfo);
        } else if ("plreceive".equals(bottomBtnObj.clickMethodName)) {
            showExtendReceiptTipDialog(orderInfo);
        } else if ("confirmgoods".equals(bottomBtnObj.clickMethodName)) {
            confirmReceiptJudge(orderInfo);
        } else if ("logistics".equals(bottomBtnObj.clickMethodName)) {
            gotoSegue(bottomBtnObj);
        } else if ("comment".equals(bottomBtnObj.clickMethodName)) {
            gotoSegue(bottomBtnObj);
        } else if ("delete".equals(bottomBtnObj.clickMethodName)) {
            showDeleteTipDialog(orderInfo);
        } else if ("buyagain".equals(bottomBtnObj.clickMethodName)) {
            goToBuy(orderInfo);
        } else if ("orderTail".equals(bottomBtnObj.clickMethodName)) {
            orderDetail(bottomBtnObj);
        } else if ("watchProgress".equals(bottomBtnObj.clickMethodName)) {
            gotoSegue(bottomBtnObj);
        } else if ("hasEvaluated".equals(bottomBtnObj.clickMethodName)) {
            gotoSegue(bottomBtnObj);
        } else if ("evaluatedTail".equals(bottomBtnObj.clickMethodName)) {
            gotoSegue(bottomBtnObj);
        } else if ("couponRedbag".equals(bottomBtnObj.clickMethodName)) {
            // The coupon endpoint takes a list of order numbers, so a one-element list is built
            // here. No progress dialog is shown for this request.
            if(orderInfo != null){
                String orderNo = orderInfo.getOrderNo();
                List<String> orderNoList = new ArrayList<>();
                orderNoList.add(orderNo);
                getCouponDialogInfo(orderNoList);
            }
        }
    }

    /**
     * Cancellation is offered only when the order status is "0" or the server set showCancelButton
     * to 1. Otherwise the button falls back to its segue, opened with request code -1. A null
     * order does nothing.
     */
    private void showCancelOrderReasonDialog(BottomBtnObj bottomBtnObj, final OrderInfo orderInfo) {
        if (orderInfo != null) {
            // Either condition is enough. For example, status "2" with showCancelButton 1 still
            // shows the cancel confirmation.
            if ("0".equals(orderInfo.getOrderStatus())
                    || orderInfo.getShowCancelButton() == 1) {
                // The confirm and cancel callbacks each record a tap statistic keyed by the
                // current page name, with the order number under "orderid". Only confirm shows
                // progress and sends the cancel request.
                D.showCommonDialog((Activity)mContext, null, "要取消此订单?", "确定", "取消", new DialogClickListener() {
                    @Override
                    public void onEnterClick(View v) {
                        HashMap<String, String> param = new HashMap<>();
                        param.put("orderid", orderInfo.getOrderNo());
                        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "cancel_order_confirm", param);

                        showProgressDialog();
                        cancelOrder(orderInfo.getOrderNo());

                    }

                    @Override
                    public void onCancelClick(View v) {
                        HashMap<String, String> param = new HashMap<>();
                        param.put("orderid", orderInfo.getOrderNo());
                        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "cancel_order_cancel", param);
                    }
                });
            } else if (!TextUtils.isEmpty(bottomBtnObj.getSegue())) {
                RouterUtil.navigation((Activity) mContext, -1, bottomBtnObj.getSegue());
            }
        }
    }

    /**
     * Opens PayDialog as a routed screen, passing an OrderAdd that carries the order number and,
     * when present, the amount to pay.
     */
    private void goPay(OrderInfo orderInfo) {
        if (orderInfo != null) {
            OrderAdd orderAdd = new OrderAdd();
            orderAdd.setOrderNo(orderInfo.getOrderNo());
            // An empty or null pay amount is left unset on OrderAdd rather than copied over.
            if (!TextUtils.isEmpty(orderInfo.getOrderPayAmount())) {
                orderAdd.setPayAmount(orderInfo.getOrderPayAmount());
            }
            RouterUtil.navigation((Activity)mContext, -1, PayDialog.class, orderAdd, null);
        }
    }

    /**
     * The order is not used here. The group-buy details button behaves exactly like a plain segue
     * button.
     */
    private void showGroupbuyDetails(BottomBtnObj bottomBtnObj, OrderInfo orderInfo) {
        gotoSegue(bottomBtnObj);
    }

    /**
     * Despite the name, no dialog is shown here. It starts the extend-receipt check, and
     * checkExtendReceipt decides whether to ask the user first.
     */
    private void showExtendReceiptTipDialog(final OrderInfo orderInfo) {
        if (orderInfo != null) {
            showProgressDialog();
            checkExtendReceipt(orderInfo);
        }
    }

    /**
     * Asks the server whether receipt can be confirmed. checkConfirmReceipt then shows a confirm
     * or info dialog depending on the returned status.
     */
    private void confirmReceiptJudge(OrderInfo orderInfo) {
        if (orderInfo != null) {
            showProgressDialog();
            checkConfirmReceipt(orderInfo.getOrderNo());
        }
    }

    /**
     * Only confirm deletes. Cancel does nothing.
     */
    private void showDeleteTipDialog(final OrderInfo orderInfo) {
        if (orderInfo != null) {
            D.showCommonDialog((Activity)mContext, null, "确定要删除订单吗?", "确定", "取消", new DialogClickListener() {
                @Override
                public void onEnterClick(View v) {
                    ((Activity) mContext).setResult(Activity.RESULT_OK);
                    // The hosting Activity's result is set to RESULT_OK as soon as the user
                    // confirms, before the request is sent, and set again in deleteOrder on
                    // success.
                    showProgressDialog();
                    deleteOrder(orderInfo.getOrderNo());
                }

                @Override
                public void onCancelClick(View v) {

                }
            });
        }
    }

    /**
     * Re-adds the order's goods through buyOnceAgain, which switches to the cart tab when the
     * server answers with code "0".
     */
    private void goToBuy(final OrderInfo orderInfo) {
        if (orderInfo != null) {
            showProgressDialog();
            buyOnceAgain(orderInfo.getOrderNo());
        }
    }

    /**
     * Uses the context without an Activity cast and with no request code, unlike orderDetail and
     * the cancel fallback. An empty segue does nothing.
     */
    private void gotoSegue(BottomBtnObj bottomBtnObj) {
        if (!TextUtils.isEmpty(bottomBtnObj.getSegue())) {
            RouterUtil.navigation(mContext, bottomBtnObj.getSegue());
        }
    }

    private void orderDetail(BottomBtnObj bottomBtnObj) {
        if (!TextUtils.isEmpty(bottomBtnObj.getSegue())) {
            // Order detail opens with request code ORDER_DETAIL_REQUEST_CODE (203) so the caller
            // can tell this return apart in onActivityResult. The other segues use -1 and expect
            // no result.
            RouterUtil.navigation((Activity)mContext, Constants.ORDER_DETAIL.ORDER_DETAIL_REQUEST_CODE, bottomBtnObj.getSegue());
        }
    }

    /**
     * Public, so it can also be called without the confirm dialog. Every request method follows
     * the same order: make sure orderApi exists, dispose the previous subscriber, build a new one,
     * then subscribe.
     */
    public void deleteOrder(String orderno) {
        if (orderApi == null) {
            orderApi = NetworkClientManager.getInstance().create(OrderApi.class);
        }

        // Must run before the field is reassigned. Otherwise the earlier subscriber would be lost
        // without being disposed.
        disposeNetwork();
        networkResponseSubscriber = new NetworkResponseSubscriber<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                super.onSuccess(response);
                ((Activity) mContext).setResult(Activity.RESULT_OK);
                // On success the order lists are notified through the BottomBtnBus sticky event,
                // after which progress is dismissed. On failure only progress is dismissed, and
                // any message is left to the base subscriber.
                BottomBtnBus.postSticky();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(String code, String msg, BaseResponse<String> response, Object targetObj) {
                super.onFailure(code, msg, response, targetObj);
                dismissProgressDialog();
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", orderno);
        // The request body is a map holding only "orderNo". The network call starts when the
        // subscriber is attached on the next line.
        Flowable<BaseResponse<String>> flowable = orderApi.deleteOrder(params);
        flowable.subscribe(networkResponseSubscriber);

    }

    /**
     * Called from the cancel confirmation after progress is shown. Success posts the BottomBtnBus
     * event the same way deleteOrder does, but leaves the Activity result unchanged.
     */
    public void cancelOrder(String orderNo) {
        if (orderApi == null) {
            orderApi = NetworkClientManager.getInstance().create(OrderApi.class);
        }

        disposeNetwork();
        networkResponseSubscriber = new NetworkResponseSubscriber<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                super.onSuccess(response);
                BottomBtnBus.postSticky();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(String code, String msg, BaseResponse<String> response, Object targetObj) {
                super.onFailure(code, msg, response, targetObj);
                dismissProgressDialog();
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        Flowable<BaseResponse<String>> flowable = orderApi.cancelOrder(params);
        flowable.subscribe(networkResponseSubscriber);

    }

    /**
     * The second step of the extend flow, reached from checkExtendReceipt either directly or
     * through its confirmation dialog. Neither path shows a fresh progress dialog here, because
     * the check's subscriber has already dismissed it.
     */
    public void extendReceiptOrder(String orderNo) {
        if (orderApi == null) {
            orderApi = NetworkClientManager.getInstance().create(OrderApi.class);
        }

        disposeNetwork();
        networkResponseSubscriber = new NetworkResponseSubscriber<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                super.onSuccess(response);
                BottomBtnBus.postSticky();
                dismissProgressDialog();
                // A success callback can still carry a non-zero code. Code "0" shows the fixed
                // confirmation toast. Any other code shows the server's toast text, but only when
                // it is non-empty.
                if(response != null){
                    if (!Util.isEmpty(Long.valueOf(response.getCode())) && "0".equals(response.getCode()+"")) {
                        ToastUtil.showCenterForBusiness(mContext, "已延长收货");
                    } else if (response != null && response.getMessage() != null
                            && !Util.isEmpty(response.getMessage().getToast())) {
                        ToastUtil.showCenterForBusiness(mContext, response.getMessage().getToast());
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg, BaseResponse<String> response, Object targetObj) {
                super.onFailure(code, msg, response, targetObj);
                // A server toast is shown only when the failure response carries a message with
                // non-empty toast text. Progress is dismissed whether or not that toast is shown.
                if (response != null && response.getMessage() != null
                        && !Util.isEmpty(response.getMessage().getToast())) {
                    ToastUtil.showCenterForBusiness(mContext, response.getMessage().getToast());
                }
                dismissProgressDialog();
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        Flowable<BaseResponse<String>> flowable = orderApi.extendReceiptOrder(params);
        flowable.subscribe(networkResponseSubscriber);

    }

    /**
     * Reached only from the receipt confirmation dialog. The returned OrderInfo supplies the data
     * for the success screen.
     */
    public void confirmReceiptOrder(String orderNo) {
        if (orderApi == null) {
            orderApi = NetworkClientManager.getInstance().create(OrderApi.class);
        }

        disposeNetwork();
        networkResponseSubscriber = new NetworkResponseSubscriber<BaseResponse<OrderInfo>>() {
            @Override
            public void onSuccess(BaseResponse<OrderInfo> response) {
                super.onSuccess(response);
                BottomBtnBus.postSticky();
                dismissProgressDialog();
                // A response without data still posts the bus event and dismisses progress, but
                // opens no success screen. With data, the segue becomes finishPayUrl for
                // TradeSuccessActivity.
                if((response != null) && (response.getData() != null)){
                    ConfirmOrderTransferData confirmOrderTransferData = new ConfirmOrderTransferData();
                    confirmOrderTransferData.setFinishPayUrl(response.getData().getSegue());
                    confirmOrderTransferData.setOrderNo(response.getData().getOrderNo());
                    RouterUtil.navigation((Activity)mContext, -1, TradeSuccessActivity.class, confirmOrderTransferData, null);
                }
            }

            @Override
            public void onFailure(String code, String msg, BaseResponse<OrderInfo> response, Object targetObj) {
                super.onFailure(code, msg, response, targetObj);
                dismissProgressDialog();
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        Flowable<BaseResponse<OrderInfo>> flowable = orderApi.confirmReceiptOrder(params);
        flowable.subscribe(networkResponseSubscriber);

    }

    /**
     * The response code is compared as text, so either a numeric 0 or the string "0" counts as
     * success. Success opens MainActivity with tabContain "Cart". Failure shows the server toast
     * if there is one.
     */
    public void buyOnceAgain(String orderNo) {
        if (orderApi == null) {
            orderApi = NetworkClientManager.getInstance().create(OrderApi.class);
        }

        disposeNetwork();
        networkResponseSubscriber = new NetworkResponseSubscriber<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                super.onSuccess(response);
                dismissProgressDialog();
                if (response != null && "0".equals(response.getCode()+"")) {
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("tabContain", "Cart");
                    RouterUtil.navigation((Activity)mContext, -1, MainActivity.class, param, null);
                }
            }

            @Override
            public void onFailure(String code, String msg, BaseResponse<Object> response, Object targetObj) {
                super.onFailure(code, msg, response, targetObj);
                if (response != null && response.getMessage() != null
                        && !Util.isEmpty(response.getMessage().getToast())) {
                    ToastUtil.showCenterForBusiness(mContext, response.getMessage().getToast());
                }
                dismissProgressDialog();
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        Flowable<BaseResponse<Object>> flowable = orderApi.buyOnceAgain(params);
        flowable.subscribe(networkResponseSubscriber);

    }

    /**
     * orderNo is final because the dialog callbacks capture it. Confirming there starts
     * confirmReceiptOrder, which disposes this already-finished subscriber.
     */
    public void checkConfirmReceipt(final String orderNo) {
        if (orderApi == null) {
            orderApi = NetworkClientManager.getInstance().create(OrderApi.class);
        }

        disposeNetwork();
        networkResponseSubscriber = new NetworkResponseSubscriber<BaseResponse<ConfirmReceiptVo>>() {
            @Override
            public void onSuccess(BaseResponse<ConfirmReceiptVo> response) {
                super.onSuccess(response);
                dismissProgressDialog();
                if (response != null) {
                    final ConfirmReceiptVo confirmReceiptVo = response.getData();
                    // Status "0" means confirmation is allowed, so the server's checkMessage is
                    // shown with confirm and cancel buttons, and each choice is recorded as a
                    // statistic. Status "1" shows the same message as a notice only. Any other
                    // status, or missing data, shows nothing.
                    if(confirmReceiptVo != null && "0".equals(confirmReceiptVo.getCheckConfirmStatus())) {
                        D.showCommonDialog((Activity) mContext, null, confirmReceiptVo.getCheckMessage(), "确定", "取消", new DialogClickListener() {
                            @Override
                            public void onEnterClick(View v) {
                                HashMap<String, String> param = new HashMap<>();
                                param.put("orderid", orderNo);
                                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "receipt_confirm", param);
                                confirmReceiptOrder(orderNo);
                            }

                            @Override
                            public void onCancelClick(View v) {
                                HashMap<String, String> param = new HashMap<>();
                                param.put("orderid", orderNo);
                                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "receipt_cancel", param);
                            }
                        });
                    }else if(confirmReceiptVo != null && "1".equals(confirmReceiptVo.getCheckConfirmStatus())){
                        // The enter label is the empty string and both callbacks are empty, so
                        // this dialog only informs the user and dismissing it changes nothing.
                        D.showCommonDialog((Activity) mContext, null, confirmReceiptVo.getCheckMessage(), "", "我知道了", new DialogClickListener() {
                            @Override
                            public void onEnterClick(View v) {
                            }

                            @Override
                            public void onCancelClick(View v) {
                            }
                        });
                    }
                }

            }

            @Override
            public void onFailure(String code, String msg, BaseResponse<ConfirmReceiptVo> response, Object targetObj) {
                super.onFailure(code, msg, response, targetObj);
                dismissProgressDialog();
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", orderNo);
        Flowable<BaseResponse<ConfirmReceiptVo>> flowable = orderApi.checkConfirmReceipt(params);
        flowable.subscribe(networkResponseSubscriber);

    }

    /**
     * orderInfo must not be null, because its order number is read while the request is built. The
     * check response only needs to carry data, and its content is never read. The decision is made
     * from orderInfo.getExtendTime().
     */
    public void checkExtendReceipt(final OrderInfo orderInfo) {
        if (orderApi == null) {
            orderApi = NetworkClientManager.getInstance().create(OrderApi.class);
        }

        disposeNetwork();
        networkResponseSubscriber = new NetworkResponseSubscriber<BaseResponse<ConfirmReceiptVo>>() {
            @Override
            public void onSuccess(BaseResponse<ConfirmReceiptVo> response) {
                super.onSuccess(response);
                dismissProgressDialog();
                if (response != null && response.getData() != null) {
                    // An extendTime of "0" asks the user to confirm before extending, and both
                    // choices are recorded as statistics. Any other value, including empty or
                    // null, extends at once without asking.
                    if (!TextUtils.isEmpty(orderInfo.getExtendTime())
                            && "0".equals(orderInfo.getExtendTime())) {
                        D.showCommonDialog((Activity) mContext,"确认延长收货时间?", "每笔订单只能延长一次哦?", "确定", "取消", new DialogClickListener() {
                            @Override
                            public void onEnterClick(View v) {
                                HashMap<String, String> param = new HashMap<>();
                                param.put("orderid", orderInfo.getOrderNo());
                                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "extend_confirm", param);
                                extendReceiptOrder(orderInfo.getOrderNo());
                            }

                            @Override
                            public void onCancelClick(View v) {
                                HashMap<String, String> param = new HashMap<>();
                                param.put("orderid", orderInfo.getOrderNo());
                                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "extend_cancel", param);
                            }
                        });
                    } else {
                        extendReceiptOrder(orderInfo.getOrderNo());
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg, BaseResponse<ConfirmReceiptVo> response, Object targetObj) {
                super.onFailure(code, msg, response, targetObj);
                dismissProgressDialog();
                if (response != null && response.getMessage() != null
                        && !Util.isEmpty(response.getMessage().getToast())) {
                    ToastUtil.showCenterForBusiness(mContext, response.getMessage().getToast());
                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNo", orderInfo.getOrderNo());
        Flowable<BaseResponse<ConfirmReceiptVo>> flowable = orderApi.checkExtendReceipt(params);
        flowable.subscribe(networkResponseSubscriber);

    }

    /**
     * The request body sends the order numbers as a list under "orderNoList".
     */
    public void getCouponDialogInfo(List<String> orderNoList){
        if (orderApi == null) {
            orderApi = NetworkClientManager.getInstance().create(OrderApi.class);
        }

        disposeNetwork();
        networkResponseSubscriber = new NetworkResponseSubscriber<BaseResponse<CouponTipDialogVO>>() {
            @Override
            public void onSuccess(BaseResponse<CouponTipDialogVO> response) {
                super.onSuccess(response);
                dismissProgressDialog();
                if (response != null && response.getData() != null) {
                    // A windowType of 0 means no popup. Any other value opens CouponDialog with
                    // request code 0, passing the response data as its payload.
                    if(response.getData().getWindowType() != 0) {
                        RouterUtil.navigation((Activity) mContext, 0, CouponDialog.class, response.getData(), null);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg, BaseResponse<CouponTipDialogVO> response, Object targetObj) {
                super.onFailure(code, msg, response, targetObj);
                dismissProgressDialog();
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderNoList", orderNoList);
        Flowable<BaseResponse<CouponTipDialogVO>> flowable = orderApi.couponDialogInfo(params);
        flowable.subscribe(networkResponseSubscriber);

    }

    /**
     * The default message is the fixed processing text, and the dialog can be cancelled by the
     * user.
     */
    protected void showProgressDialog() {
        showProgressDialog("处理中...", true);
    }

    /**
     * Dismisses any open dialog first, so repeated calls never stack progress dialogs. If no
     * dialog is returned, the field stays null and nothing is shown.
     */
    protected void showProgressDialog(String msg, boolean isCancelable) {
        dismissProgressDialog();

        progressDialog = D.getProgressDialog((Activity) mContext, msg, isCancelable);
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * Safe to call when nothing is showing. Subscribers that never showed progress, such as the
     * coupon and extend requests, rely on this.
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Cleared even when already null, so a later show or dismiss never touches a dialog that
        // was already dismissed.
        progressDialog = null;
    }

    /**
     * Leaves the field null, so a request method that fails before assigning a new subscriber
     * leaves no stale reference behind.
     */
    private void disposeNetwork() {
        if (networkResponseSubscriber != null) {
            networkResponseSubscriber.dispose();
        }
        networkResponseSubscriber = null;
    }
}
