/*
 * Shows a payment sheet for one order. It reads the order and payment numbers from the launching
 * intent and asks the presenter for the allowed payment modes. It then slides up either a list of
 * WeChat and Alipay choices or a free-pay reminder page, both held in a ViewFlipper over a fading
 * background. Tapping a method has the presenter create a payment, and the server's pay info goes
 * to the WeChat SDK or the Alipay API. When the SDK reports success through IPayListener, the
 * activity polls the server for the final status, retrying every 900 ms while it reads "2". A
 * finished payment and the confirmed leave dialog both exit through JXApplication after a 700 ms
 * delay.
 */
package com.wellatra.jx.module.ordermanager.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nineoldandroids.view.ViewHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.pojo.order.add.ConfirmOrderTransferData;
import com.wellatra.jx.frame.pojo.order.add.OrderAdd;
import com.wellatra.jx.frame.pojo.order.pay.PayFinishVo;
import com.wellatra.jx.frame.pojo.order.pay.PayListResultVo;
import com.wellatra.jx.frame.pojo.order.pay.PayResultInfo;
import com.wellatra.jx.frame.pojo.order.pay.PaymentListAdaptorVo;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.rxbus.event.BottomBtn.BottomBtnBus;
import com.wellatra.jx.frame.thirdsdk.ThirdSDKManager;
import com.wellatra.jx.frame.thirdsdk.ali.AliPayApi;
import com.wellatra.jx.frame.thirdsdk.paylistener.IPayListener;
import com.wellatra.jx.frame.thirdsdk.paylistener.PayManager;
import com.wellatra.jx.frame.util.D;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.jx.module.ordermanager.adapter.PayMethodListAdapter;
import com.wellatra.jx.module.ordermanager.contract.PayContract;
import com.wellatra.jx.module.ordermanager.fragment.DialogClickListener;
import com.wellatra.jx.module.ordermanager.presenter.PayPresenter;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the MVP view, receiving the getPaymentList, sendPay and getIsFinishPay callbacks from
 * the presenter named in the annotation. It is also the IPayListener that initData registers with
 * PayManager and onDestroy unregisters, so SDK results arrive only between those two points.
 */
@PresenterInject(PayPresenter.class)
public class PayDialog extends MvpBaseActivity<PayContract.Presenter> implements IPayListener, PayContract.View {
    public static final String EXTRA_ORDER_GOODS_KEY = "isOrderGoods";
    /**
     * Read from the intent's OrderAdd and passed with every payment-list and create-payment
     * request.
     */
    protected String orderNo;

    /**
     * Starts from the intent, but getPaymentList replaces it with the server's value when that
     * value is non-null. It is the only key sent when polling the payment status.
     */
    protected String paymentNo;

    private AliPayApi aliPayApi;
    
    /**
     * Only forwarded to getPaymentList; nothing here reads it as a number.
     */
    protected String paymentAmount;

    /**
     * Child 0 is the method list and child 1 the free-pay reminder. It also serves as the handler
     * for the retry runnable and the delayed exit, so both are queued on its message queue.
     */
    private ViewFlipper viewFlipper;

    private ImageView remindImageClose;
    private TextView remindConfirmBtn;

    private ListView payMethodList;
    private RelativeLayout couponListRelay;
    private ImageView payMethodImageClose;

    private PayMethodListAdapter payMethodListAdapter;
    private PayListResultVo payListResultVo;
    private PaymentListAdaptorVo selectedPayMethod;
    private List<String> mPaymentModeList;
    /**
     * Displayed-child index of the method list; list taps are ignored unless this page is showing.
     */
    private final int SELECT_PAY_METHOD_INDEX = 0;
    /**
     * Displayed-child index of the free-pay reminder, chosen by showUpAnim("1").
     */
    private final int FREE_PAY_INDEX = 1;
    private View bgView;

    /**
     * True while a slide animation runs. showUpAnim and showDownAnim return early while it is set,
     * and list taps are ignored, so a call made during an animation is dropped rather than queued.
     */
    private boolean isAniming = false;
    /**
     * Cleared by the first list tap.
     */
    private boolean isIniting = true;

    private final String MORE_PAY_METHOD_CODE = "morePayMethod&App";

    /**
     * Reset to false on each new method choice and set to true once the WeChat or Alipay call has
     * been issued.
     */
    private boolean isSendWxAliPay = false;
    private boolean isPaySuccess = false;
    /**
     * Copied from OrderAdd. It decides whether success and abandoning only navigate, or also set
     * RESULT_OK and post the bottom-button event.
     */
    protected boolean isUnderSingleOrder = false;

    /**
     * Set in checkPayStatus and cleared in requestIsFinish just before the presenter call, so it
     * only spans the path between those two methods.
     */
    private boolean isCheckPayStatusRequesting = false;
    /**
     * Counts status checks and is sent to the server with each one. After an SDK success the first
     * check sends "1", and two "2" replies lead to checks "2" and "3". A new method choice, a "0"
     * status, an empty reply and onDestroy all reset it to 0, while cancel and error increment it
     * instead.
     */
    private int checkPayStatusCount = 0;
    /**
     * Posted by reTryCheckPayStatus and re-enters the polling path through checkPayStatus.
     */
    private Runnable reTryCheckPayStatusRunnable = new Runnable() {
        @Override
        public void run() {
            checkPayStatus();

        }
    };

    /**
     * Entry point for a status check, reached from onPaySuccess and from the delayed retry.
     */
    private void checkPayStatus() {
        if (isCheckPayStatusRequesting) {
            Log.e("004400", "0000======1");
            return;
        }

        if (checkPayStatusCount == 0) {
        }
        isCheckPayStatusRequesting = true;
        Log.e("004400", "0000======2");
        checkPayOrder();

    }

    /**
     * Increments the count before the request, so the value sent is the number of this check.
     */
    private void checkPayOrder() {
        Log.e("004400", "0000======3");
        checkPayStatusCount++;
        requestIsFinish();
    }

    // polls the pay status again while the server still reports it as pending
    private void reTryCheckPayStatus() {
        // Removing first keeps at most one retry pending, even if several "2" replies arrive close
        // together.
        viewFlipper.removeCallbacks(reTryCheckPayStatusRunnable);
        viewFlipper.postDelayed(reTryCheckPayStatusRunnable, 900);
    }

    /**
     * Cancels any pending retry and starts the next polling run from zero.
     */
    private void resetRetryCheckPayCount() {
        viewFlipper.removeCallbacks(reTryCheckPayStatusRunnable);
        checkPayStatusCount = 0;
    }

    /**
     * Cancels the pending retry but advances the count rather than zeroing it, so a later check
     * continues the numbering.
     */
    private void stopRetryCheckPayStatus() {
        checkPayStatusCount++;
        viewFlipper.removeCallbacks(reTryCheckPayStatusRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (selectedPayMethod != null && !selectedPayMethod.isAliPayType()
                && selectedPayMethod.isWeiPayType()) {
        }
    }

    /**
     * Removing the retry runnable keeps a queued status check from running after the activity is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        resetRetryCheckPayCount();
        PayManager.getInstance().unRegister(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_pay;
    }

    /**
     * Order matters: views must be found before listeners attach, and initData reads viewFlipper's
     * layout params.
     */
    @Override
    public void initMvpUi() {
        super.initMvpUi();
        initView();
        initOnClickListener();
        initData();
    }

    private void initView() {
        if (getIntent() != null) {
            // The "data" extra is JSON for an OrderAdd. Empty fields leave the matching member at
            // its previous value, which is null at start.
            String data = getIntent().getStringExtra("data");
            OrderAdd orderAdd = WJSON.parseObject(data, OrderAdd.class);
            if (orderAdd != null) {
                if (!TextUtils.isEmpty(orderAdd.getOrderNo())) {
                    orderNo = orderAdd.getOrderNo();
                }

                if (!TextUtils.isEmpty(orderAdd.getPayAmount())) {
                    paymentAmount = orderAdd.getPayAmount();
                }

                if (!TextUtils.isEmpty(orderAdd.getPaymentNo())) {
                    paymentNo = orderAdd.getPaymentNo();
                }
                isUnderSingleOrder = orderAdd.isUnderSingleOrder();
            }
        }

        bgView = findViewById(R.id.bgView);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);

        payMethodImageClose = (ImageView) findViewById(R.id.payMethodImageClose);
        payMethodList = (ListView) findViewById(R.id.payMethodList);
        couponListRelay = (RelativeLayout) findViewById(R.id.couponListRelay);
        remindImageClose = (ImageView) findViewById(R.id.remindImageClose);
        remindConfirmBtn = (TextView) findViewById(R.id.remindConfirmBtn);
    }

    private void initOnClickListener() {
        payMethodImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCloseTipDialog();
            }
        });

        remindImageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCloseTipDialog();
            }
        });

        // Used on the free-pay page, where list taps are blocked, so no method has been picked.
        // The request carries a null mode and "0", and sendPay's callback then skips the SDK and
        // goes straight to a status check.
        remindConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                presenter.sendPay(orderNo, paymentNo, null, "0");
            }
        });
    }

    /**
     * With neither number present, the screen shows a toast and closes with no transition.
     * Otherwise it registers for SDK results, sizes the window to match parent in both directions,
     * and pushes the flipper down by its layout height. The sheet stays off-screen until
     * showUpAnim slides it to 0.
     */
    private void initData() {
        if (TextUtils.isEmpty(paymentNo) && TextUtils.isEmpty(orderNo)) {
            ToastUtil.showCenter(this, "付款单号或订单号为空");
            finish();
            overridePendingTransition(0, 0);
        } else {
            PayManager.getInstance().register(this);
            aliPayApi = AliPayApi.getInstance();
            getWindow().setLayout(-1, -1);
            ViewHelper.setTranslationY(viewFlipper, viewFlipper.getLayoutParams().height);
            initPayListView();
            requestPaymentList();
        }
    }

    /**
     * The progress dialog is hidden again in the getPaymentList callback.
     */
    private void requestPaymentList() {
        showProgressDialog();
        presenter.getPaymentList(orderNo, paymentNo, paymentAmount);
    }

    private void initPayListView() {
        payMethodListAdapter = new PayMethodListAdapter(this);
        payMethodList.setAdapter(payMethodListAdapter);
        payMethodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps during a slide, or while the free-pay page is showing, are ignored.
                if (isAniming) {
                    return;
                }
                if (viewFlipper.getDisplayedChild() != SELECT_PAY_METHOD_INDEX) {
                    return;
                }

                isIniting = false;
                PaymentListAdaptorVo payMethod = payMethodListAdapter.getItem(position);
                payMethodListAdapter.getPayList();

                if (payMethod != null) {
                    // Each new choice cancels pending polling and clears the send flag before
                    // starting a fresh payment.
                    resetRetryCheckPayCount();
                    isSendWxAliPay = false;
                    selectedPayMethod = payMethod;

                    // WeChat needs the app installed, otherwise only a toast is shown. The row is
                    // marked checked either way.
                    if (payMethod.isWeiPayType()) {
                        if (ThirdSDKManager.getInstance().isWXAppInstalled()) {
                            requestWeChatPay();
                        } else {
                            ToastUtil.showCenterForBusiness(PayDialog.this, "请先安装微信");
                        }
                        payMethodListAdapter.setCheckedPosition(position);
                        payMethodListAdapter.notifyDataSetChanged();
                    } else if (payMethod.isAliPayType()) {
                        payMethodListAdapter.setCheckedPosition(position);
                        payMethodListAdapter.notifyDataSetChanged();
                        requestAliPay();
                    }
                }
            }
        });
    }

    private void changeButtonStatus() {
    }

    private void initViewFlipper() {
        if (viewFlipper.getInAnimation() != null) {
            viewFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAniming = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAniming = false;
                    if (isIniting) {
                        isIniting = false;
                        showUpAnim("0");
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Slides the flipper from its measured height to 0 while fading the background from 0 to 1
     * over 500 ms. With showType "1" the free-pay page is selected as the animation starts; any
     * other value keeps the current page.
     */
    private void showUpAnim(final String showType) {
        if (isAniming) {
            return;
        }
        ObjectAnimator viewFlipperObjAnim = ObjectAnimator.ofFloat(viewFlipper, "translationY",
                viewFlipper.getMeasuredHeight(), 0);
        ObjectAnimator bgObjAnim = ObjectAnimator.ofFloat(bgView, "alpha",
                0.0f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(viewFlipperObjAnim, bgObjAnim);
        animatorSet.setDuration(500);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAniming = true;
                if (showType.equals("1")) {
                    viewFlipper.setDisplayedChild(FREE_PAY_INDEX);
                    viewFlipper.setFlipInterval(0);
                }
                // Made visible at animation start so the sheet appears together with the slide.
                viewFlipper.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAniming = false;
            }
        });

        animatorSet.start();
    }

    private void back() {
        showDownAnim();
    }

    /**
     * Reverse of showUpAnim: slides the sheet down and fades the background out over 500 ms. It
     * then exits through exitByPayNotClearCenter when the animation ends.
     */
    private void showDownAnim() {
        if (isAniming) {
            return;
        }
        ObjectAnimator viewFlipperObjAnim = ObjectAnimator.ofFloat(viewFlipper, "translationY",
                0, viewFlipper.getMeasuredHeight());
        ObjectAnimator bgObjAnim = ObjectAnimator.ofFloat(bgView, "alpha",
                1.0f, 0.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(viewFlipperObjAnim, bgObjAnim);
        animatorSet.setDuration(500);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAniming = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAniming = false;
                cancelBackNotClearCenter();
            }
        });

        animatorSet.start();
    }

    private void cancelBackNotClearCenter() {
        JXApplication.getInstance().exitByPayNotClearCenter();
    }

    /**
     * Replaces the adapter's own list contents in place before notifying, so the adapter keeps the
     * same list instance.
     */
    private void fillListData() {
        payMethodListAdapter.getPayList().clear();
        payMethodListAdapter.getPayList().addAll(getDealPayMethodList());
        payMethodListAdapter.notifyDataSetChanged();
    }

    /**
     * Maps server mode codes to rows in server order. For example, ["WECHAT", "ALIPAY"] gives a
     * WeChat row then an Alipay row. A null or empty list gives no rows, and any other code still
     * adds a row with no icon, name or mode set.
     */
    private List<PaymentListAdaptorVo> getDealPayMethodList() {
        ArrayList<PaymentListAdaptorVo> newPayMethodList = new ArrayList<>();
        if (mPaymentModeList != null && mPaymentModeList.size() > 0) {
            for (String payMethod: mPaymentModeList) {
                PaymentListAdaptorVo paymentListAdaptorVo = new PaymentListAdaptorVo();
                if ("WECHAT".equals(payMethod)) {
                    paymentListAdaptorVo.setResId(R.drawable.icon_we_chat_pay_logo);
                    paymentListAdaptorVo.setName(getString(R.string.wechatpay));
                    paymentListAdaptorVo.setPaymentMode("WECHAT");
                } else if ("ALIPAY".equals(payMethod)) {
                    paymentListAdaptorVo.setResId(R.drawable.icon_ali_pay_logo);
                    paymentListAdaptorVo.setName(getString(R.string.alipay));
                    paymentListAdaptorVo.setPaymentMode("ALIPAY");
                }
                newPayMethodList.add(paymentListAdaptorVo);
            }
        }
        return newPayMethodList;
    }

    /**
     * A free-pay message with text shows the reminder page. Otherwise the list is filled, and if
     * no method is chosen yet, the slide-up waits for the next global layout so the measured
     * height is known. The listener removes itself first, so it runs once.
     */
    private void switchStatus() {
        if (payListResultVo.getFreeVo() != null &&
                !TextUtils.isEmpty(payListResultVo.getFreeVo().getMessage())) {
            showUpAnim("1");
        } else {
            fillListData();
            if (selectedPayMethod == null) {
                payMethodList.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                payMethodList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                showUpAnim("0");
                            }
                        });
            }
        }
    }

    /**
     * A null response leaves the screen as it is, while a response with null data closes it. A
     * server payment number replaces the one from the intent before the view is chosen.
     */
    @Override
    public void getPaymentList(BaseResponse<PayListResultVo> response) {
        onHideProgress();
        if (response != null) {
            this.payListResultVo = response.getData();
            if (this.payListResultVo != null) {
                this.mPaymentModeList = this.payListResultVo.getPaymentModeList();
                if (payListResultVo.getPaymentNo() != null) {
                    this.paymentNo = payListResultVo.getPaymentNo();
                }
                switchStatus();
            } else {
                finish();
            }
        }
    }

    /**
     * Without a chosen method the reply is not used, and a status check is sent instead. With one,
     * the pay info is handed to the SDK only when both response and data are present.
     */
    @Override
    public void sendPay(BaseResponse<PayResultInfo> response) {
        onHideProgress();
        if (selectedPayMethod != null) {
            if (response != null && response.getData() != null) {
                PayResultInfo payResultInfo = response.getData();
                sendPayReq(payResultInfo);
            }
        } else {
            requestIsFinish();
        }

    }

    /**
     * Status "0" resets polling and shows the server message. "1" is success and "2" schedules
     * another check in 900 ms. A missing status or missing data also resets polling.
     */
    @Override
    public void getIsFinishPay(BaseResponse<PayFinishVo> response) {
        onHideProgress();
        Log.e("004400", "0000======4");
        if (response != null && response.getData() != null) {
            Log.e("004400", "0000======5");
            PayFinishVo payFinishVo = response.getData();
            if (!TextUtils.isEmpty(payFinishVo.getStatus())) {
                if ("0".equals(payFinishVo.getStatus())) {
                    resetRetryCheckPayCount();
                    ToastUtil.showCenterForBusiness(this, payFinishVo.getMessage());
                } else if ("1".equals(payFinishVo.getStatus())) {
                    Log.e("004400", "0000======6");
                    // For a single order only the jump target is opened. Otherwise the screen also
                    // sets RESULT_OK and posts the sticky bottom-button event. Both paths exit
                    // after the delay.
                    if (isUnderSingleOrder) {
                        if (!TextUtils.isEmpty(payFinishVo.getJumpInfo())) {
                            RouterUtil.navigation(this, payFinishVo.getJumpInfo());
                        }
                    } else {
                        if (!TextUtils.isEmpty(payFinishVo.getJumpInfo())) {
                            RouterUtil.navigation(this, payFinishVo.getJumpInfo());
                        }
                        setResult(RESULT_OK);
                        BottomBtnBus.postSticky();
                    }
                    cancelBackDelay();
                } else if ("2".equals(payFinishVo.getStatus())) {
                    reTryCheckPayStatus();
                }
            } else {
                resetRetryCheckPayCount();
            }
        } else {
            resetRetryCheckPayCount();
        }
    }

    /**
     * SDK success does not end the flow; it starts server-side status polling.
     */
    @Override
    public void onPaySuccess() {
        isPaySuccess = true;
        checkPayStatus();
    }

    /**
     * Cancel, error and not-paid results all stop polling in the same way.
     */
    @Override
    public void onPayCancel() {
        stopRetryCheckPayStatus();
    }

    @Override
    public void onPayError(String errMsg, int errCode) {
        ToastUtil.showCenterForBusiness(this, errMsg + " " + errCode);
        stopRetryCheckPayStatus();
    }

    @Override
    public void onNotPay(int type) {
        stopRetryCheckPayStatus();
    }

    /**
     * The count goes to the server as a decimal string, so the third check sends "3".
     */
    private void requestIsFinish() {
        isCheckPayStatusRequesting = false;
        presenter.getIsFinishPay(paymentNo, "" + checkPayStatusCount);
    }

    /**
     * Sends mode "WECHAT" with flag "1"; the reply comes back through the sendPay callback into
     * sendPayReq.
     */
    private void requestWeChatPay() {
        String code;
        if (isUnderSingleOrder) {
            code = paymentNo;
        } else {
            code = orderNo;
        }
        presenter.sendPay(orderNo, paymentNo,"WECHAT", "1");
    }

    private void requestAliPay() {
        presenter.sendPay(orderNo, paymentNo, "ALIPAY", "1");
    }

    /**
     * WeChat builds a PayReq from the pay-info map on a new thread. Alipay passes the "appParam"
     * entry on the calling thread. A null pay-info map skips the SDK call without a message, and
     * no chosen method shows a toast.
     */
    private void sendPayReq(final PayResultInfo payResultInfo) {
        if (selectedPayMethod != null) {
            if (selectedPayMethod.isWeiPayType()) {
                if (payResultInfo.getPayInfo() != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Each map value is cast to String, so a non-string value under these
                            // keys throws on the worker thread before weChatPay is called.
                            PayReq request = new PayReq();
                            request.appId = (String) payResultInfo.getPayInfo().get("appid");
                            request.partnerId = (String) payResultInfo.getPayInfo().get("partnerid");
                            request.prepayId = (String) payResultInfo.getPayInfo().get("prepayid");
                            request.packageValue = (String) payResultInfo.getPayInfo().get("package");
                            request.nonceStr = (String) payResultInfo.getPayInfo().get("noncestr");
                            request.timeStamp = (String) payResultInfo.getPayInfo().get("timestamp");
                            request.sign = (String) payResultInfo.getPayInfo().get("sign");
                            ThirdSDKManager.getInstance().weChatPay(request);
                            isSendWxAliPay = true;
                        }
                    }).start();
                }
            } else if (selectedPayMethod.isAliPayType()) {
                if (payResultInfo.getPayInfo() != null) {
                    aliPayApi.pay(PayDialog.this, (String) payResultInfo.getPayInfo().get("appParam"));
                    isSendWxAliPay = true;
                }
            }
        } else {
            ToastUtil.showCenterForBusiness(this, "没有选择支付方式");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back shows the confirm dialog and the event is consumed here, so the superclass
            // does not handle back on its own.
            showCloseTipDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The enter action leaves the payment. For a single order it first opens
     * BuyerOrderListActivity with index "1". The cancel action does nothing, so the sheet stays
     * open.
     */
    private void showCloseTipDialog() {
        D.showCommonDialog(this,
                "确定要放弃支付吗?",
                "超过订单支付时效后,订单将被取消请尽快完成支付",
                "放弃",
                "继续支付",
                new DialogClickListener() {
                    @Override
                    public void onEnterClick(View view) {
                        if (isUnderSingleOrder) {
                            ConfirmOrderTransferData data = new ConfirmOrderTransferData();
                            data.setIndex("1");
                            RouterUtil.navigation(PayDialog.this, -1, BuyerOrderListActivity.class, data, null);
                            cancelBackDelay();
                        } else {
                            cancelBackDelay();
                        }

                    }

                    @Override
                    public void onCancelClick(View view) {

                    }
                });
    }

    /**
     * Posted on viewFlipper like the retry, but resetRetryCheckPayCount removes only the retry
     * runnable, so this exit still runs after a reset.
     */
    private void cancelBackDelay() {
        viewFlipper.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelBack();
            }
        }, 700);
    }

    /**
     * Used after a finished payment or a confirmed leave, while the slide-down path uses
     * exitByPayNotClearCenter instead.
     */
    private void cancelBack() {
        JXApplication.getInstance().exitByPay();
    }
}
