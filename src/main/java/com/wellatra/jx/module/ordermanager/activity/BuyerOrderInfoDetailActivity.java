/*
 * Shows one buyer order in full: its status and countdown, logistics, address, goods rows, price
 * block, red-packet icon and a grid of server-defined action buttons. The order number is parsed
 * from the intent's "data" JSON extra. The presenter is asked for the order detail on every
 * resume, and each detail response replaces orderInfo and redraws every section from it. Callbacks
 * for cancel, extend and confirm receipt mostly end by requesting the detail again, so the screen
 * always redraws from fresh server data. A Timer counts down the order's auto time on a background
 * thread and posts text updates to the UI thread; when it reaches zero it schedules a delayed
 * refetch, guarded by requestCount. onDestroy stops the timer and disposes both event buses.
 */
package com.wellatra.jx.module.ordermanager.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.goods.detail.GoodsTagInfo;
import com.wellatra.jx.frame.pojo.order.ButtonVo;
import com.wellatra.jx.frame.pojo.order.ConfirmReceiptVo;
import com.wellatra.jx.frame.pojo.order.OrderInfo;
import com.wellatra.jx.frame.pojo.order.add.ConfirmOrderTransferData;
import com.wellatra.jx.frame.pojo.order.detail.OrderGoodsVo;
import com.wellatra.jx.frame.pojo.order.logistics.OrderPackageVo;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.rxbus.event.BottomBtn.BottomBtnBus;
import com.wellatra.jx.frame.rxbus.event.unread.message.UnReadMsgBus;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.jx.frame.util.D;
import com.wellatra.jx.frame.util.DateUtil;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.YSTextView;
import com.wellatra.jx.frame.view.firstimagetextview.FirstImageTextView;
import com.wellatra.jx.frame.view.moredropdownview.MoreDropDownView;
import com.wellatra.jx.module.aftersales.activity.JXAftersalesCategoryActivity;
import com.wellatra.jx.module.aftersales.activity.JXLogisticsActivity;
import com.wellatra.jx.module.aftersales.activity.JXRefundStatusActivity;
import com.wellatra.jx.module.goodsdetail.GoodsDetailActivity;
import com.wellatra.jx.module.goodsdetail.GoodsDetailVo;
import com.wellatra.jx.module.home.popmanager.coupondialog.CouponDialog;
import com.wellatra.jx.module.home.popmanager.coupondialog.vo.CouponTipDialogVO;
import com.wellatra.jx.module.main.activity.MainActivity;
import com.wellatra.jx.module.ordermanager.BottomBtn.BottomBtnManager;
import com.wellatra.jx.module.ordermanager.contract.BuyerOrderContract;
import com.wellatra.jx.module.ordermanager.fragment.DialogClickListener;
import com.wellatra.jx.module.ordermanager.presenter.BuyerOrderPresenter;
import com.wellatra.jx.module.ordermanager.vo.BottomBtnObj;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.common.rxbus.unread.BaseUnReadMsgBus;
import com.wellatra.library.groups.common.util.ClipBoardUtil;
import com.wellatra.library.groups.common.util.PhoneUtil;
import com.wellatra.library.groups.im.core.IMSDK;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The annotation names the presenter class for the base activity; the activity calls it through
 * the inherited presenter field and receives its results through the BuyerOrderContract.View
 * methods below.
 */
@PresenterInject(BuyerOrderPresenter.class)
public class BuyerOrderInfoDetailActivity extends MvpBaseActivity<BuyerOrderContract.Presenter> implements BuyerOrderContract.View {

    /**
     * Intent key for the order number, used only when routing to the after-sales category page.
     */
    private static final String EXTRA_ORDER_NO_KEY = "orderNo";
    /**
     * Created only once the user is signed in (see registerBus) and disposed in onDestroy.
     */
    private UnReadMsgBus unReadMsgBus;
    private TextView titleTxtView;
    private MoreDropDownView moreDropDownView;
    private TextView orderStatusTxtView;
    private TextView orderTipTxtView;
    private ImageDraweeView iconOrderImgView;
    private RelativeLayout logisticsLayout;
    private YSTextView logisticsTxtView;
    private TextView logisticsTimeTxtView;
    private RelativeLayout addressInfoReLay;
    private TextView receiverNameTxtView;
    private TextView receiverMobileTxtView;
    private TextView addressTxtView;
    private LinearLayout productLinLay;
    private LinearLayout orderInfoLinLay;
    private TextView orderNumberTxt;
    private TextView orderTimeTxt;
    private TextView copyOrderNumberBtn;
    private RelativeLayout orderRemarkRelay;
    private TextView orderRemarkTxt;
    private TextView goodsCountTxt;
    private TextView shipmentTxt;
    private TextView discountsTxt;
    private RelativeLayout discountsRelay;
    private TextView orderTotalPrice;
    private FrameLayout callPhone;
    private FrameLayout customService;
    /**
     * Set from the intent's JSON extra in getData and sent with every presenter request; it stays
     * null if the extra is missing or parses to null.
     */
    private String orderNo;
    /**
     * Null until the first successful detail response, then replaced by each later one; most click
     * handlers and builders below read it directly.
     */
    private OrderInfo orderInfo;
    private RelativeLayout mRlOrderPayType;
    private TextView mOrderPayText;

    private LinearLayout bottomBtnLinLay;
    private List<BottomBtnObj> bottomBtnObjList;

    private RelativeLayout bottomMoneyRelay;
    private TextView shouldPayTxt;

    /**
     * Read by the bottom-button bus callback so that refresh events are acted on only while the
     * screen is in the foreground.
     */
    private boolean isResume;
    private BottomBtnBus bottomBtnBus;
    private ImageDraweeView mRedBagView;
    /**
     * Filled by getServicePhone; the call button passes whatever it holds at tap time, including
     * null before the reply arrives.
     */
    private String phoneNumber;
    /**
     * Checked before a post-countdown refetch is scheduled and incremented when that refetch runs;
     * nothing in this file resets it.
     */
    private int requestCount =0;
    /**
     * Upper bound for requestCount, so the delayed refetch after a countdown ends is scheduled
     * only while fewer than three have run.
     */
    private final int MAX_REQUEST_COUNT = 3;

    @Override
    protected int getLayoutResID() { return R.layout.activity_buyer_order_info_detail; }

    /**
     * Callback for requestOrderDetail. A null response or null data closes the screen; otherwise
     * the new order replaces the old one and every section is rebuilt from it.
     */
    @Override
    public void getOrderDetail(BaseResponse<OrderInfo> orderInfoBaseResponse) {
        if (orderInfoBaseResponse != null && orderInfoBaseResponse.getData() != null) {
            OrderInfo resultOrderInfo = orderInfoBaseResponse.getData();
            orderInfo = resultOrderInfo;
            initOrderInfoTxt();
        } else {
            finish();
        }
    }

    /**
     * The response content is not inspected; the detail is fetched again so the status and buttons
     * reflect the cancelled order.
     */
    @Override
    public void cancelOrder(BaseResponse<String> baseResponse) {
        //取消订单成功，重新获取订单详情
        requestOrderDetail();
    }

    /**
     * Closes the screen whatever the response, since a deleted order has no detail left to show.
     */
    @Override
    public void deleteOrder(BaseResponse<String> baseResponse) {
        finish();
    }

    /**
     * The code is concatenated to a string so the comparison with "0" works whatever type getCode
     * returns. Success opens MainActivity with tabContain set to Cart; a non-null failure shows
     * the server's toast text.
     */
    @Override
    public void buyOnceAgain(BaseResponse<Object> baseResponse) {
        if (baseResponse != null && "0".equals("" + baseResponse.getCode())) {
            HashMap<String, Object> param = new HashMap<>();
            param.put("tabContain", "Cart");
            RouterUtil.navigation(this, -1, MainActivity.class, param, null);
        } else if (baseResponse != null) {
            ToastUtil.showCenterForBusiness(this, baseResponse.getMessage().getToast());
        }
    }

    /**
     * Status "0" asks the user to confirm; confirming logs "confirm" and calls
     * presenter.confirmReceiptOrder, cancelling logs "cancel". Status "1" shows the server message
     * with only an acknowledge button whose handlers do nothing. Any other status or null data
     * shows nothing.
     */
    @Override
    public void checkConfirmReceipt(BaseResponse<ConfirmReceiptVo> baseResponse) {
        if (baseResponse != null) {
            ConfirmReceiptVo data = baseResponse.getData();
            if (data != null && "0".equals(data.getCheckConfirmStatus())) {
                // The handlers read orderInfo at tap time, so the logged order id is that of the
                // most recently loaded order.
                D.showCommonDialog(this, null, data.getCheckMessage(), "确定", "取消", new DialogClickListener() {
                    @Override
                    public void onEnterClick(View v) {
                        HashMap<String, String> param = new HashMap<>();
                        param.put("orderid", orderInfo.getOrderNo());
                        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "confirm", param);
                        presenter.confirmReceiptOrder(orderNo);
                    }

                    @Override
                    public void onCancelClick(View v) {
                        HashMap<String, String> param = new HashMap<>();
                        param.put("orderid", orderInfo.getOrderNo());
                        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "cancel", param);
                    }
                });
            } else if (data != null && "1".equals(data.getCheckConfirmStatus())) {
                D.showCommonDialog(this, null, data.getCheckMessage(), "", "我知道了", new DialogClickListener() {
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

    /**
     * The response is only checked for non-null data; the branch depends on the loaded order's
     * extend time. When it is "0" the user confirms first (the dialog warns that an order can be
     * extended only once); for any other value the extension request is sent straight away.
     */
    @Override
    public void checkExtendReceipt(BaseResponse<ConfirmReceiptVo> baseResponse) {
        if (baseResponse != null && baseResponse.getData() != null) {
            if (!TextUtils.isEmpty(orderInfo.getExtendTime()) && "0".equals(orderInfo.getExtendTime())) {
                D.showCommonDialog(this, "确认延长收货时间?", "每笔订单只能延长一次哦?", "确定", "取消", new DialogClickListener() {
                    @Override
                    public void onEnterClick(View v) {
                        HashMap<String, String> param = new HashMap<>();
                        param.put("orderid", orderInfo.getOrderNo());
                        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "confirm", param);
                        presenter.extendReceiptOrder(orderNo);
                    }

                    @Override
                    public void onCancelClick(View v) {
                        HashMap<String, String> param = new HashMap<>();
                        param.put("orderid", orderInfo.getOrderNo());
                        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "cancel", param);
                    }
                });
            } else {
                presenter.extendReceiptOrder(orderNo);
            }
        }
    }

    /**
     * A non-zero window type routes to CouponDialog with the returned VO as payload; a null
     * response, null data or window type 0 hides the red-packet icon instead.
     */
    @Override
    public void getCouponDialogInfo(BaseResponse<CouponTipDialogVO> response) {
        if (response != null && response.getData() != null && response.getData().getWindowType() != 0) {
            RouterUtil.navigation(this, 0, CouponDialog.class, response.getData(), null);
        } else {
            mRedBagView.setVisibility(View.GONE);
        }
    }

    /**
     * Code "0" refreshes the detail and shows a confirmation toast; any other code shows the
     * server's toast text. Like buyOnceAgain it compares the code as a string.
     */
    @Override
    public void extendReceiptOrder(BaseResponse<String> baseResponse) {
        if ("0".equals("" + baseResponse.getCode())) {
            requestOrderDetail();
            ToastUtil.showCenterForBusiness(this, "已延长收货");
        } else {
            ToastUtil.showCenterForBusiness(this, baseResponse.getMessage().getToast());
        }
    }

    /**
     * The detail is requested before any routing, so the order is reloaded even when the response
     * has no data. With data, the returned segue becomes the finish-pay URL of the transfer
     * object, which is sent with the order number to TradeSuccessActivity.
     */
    @Override
    public void confirmReceiptOrder(BaseResponse<OrderInfo> baseResponse) {
        requestOrderDetail();
        if (baseResponse != null && baseResponse.getData() != null) {
            ConfirmOrderTransferData confirmOrderTransferData = new ConfirmOrderTransferData();
            confirmOrderTransferData.setFinishPayUrl(baseResponse.getData().getSegue());
            confirmOrderTransferData.setOrderNo(orderNo);
            RouterUtil.navigation(this, -1, TradeSuccessActivity.class, confirmOrderTransferData, null);
        }

    }

    /**
     * Stores the number even when the data is null, which leaves phoneNumber null.
     */
    @Override
    public void getServicePhone(BaseResponse<String> baseResponse) {
        if (baseResponse != null) {
            phoneNumber = baseResponse.getData();
        }
    }

    /**
     * Order matters: views must be bound before initMenu, initOnclickListener and initData touch
     * them, and getData must run before anything uses orderNo. initData only resets views here,
     * because orderInfo is still null; the first detail request is issued from onResume.
     */
    @Override
    public void initMvpUi() {
        super.initMvpUi();
        // Logs a page-view event for the current page name each time the UI is set up.
        StatisticsClient.getInstance().viewStatistic(JXApplication.getInstance().getPageName(), "pv", null);
        initView();
        initMenu();
        getData();
        initOnclickListener();
        initData();
        registerBus();
        //获取客服电话
        requestPhone();
        // The bus callback refreshes only while isResume is true; events that arrive while paused
        // are dropped, which costs nothing because onResume refetches anyway.
        bottomBtnBus = new BottomBtnBus(() -> {
            if (isResume) {
                requestOrderDetail();
            }
        });
    }

    /**
     * Makes the drop-down menu in the title bar visible; its content is not configured here.
     */
    private void initMenu() {
        moreDropDownView.setVisibility(View.VISIBLE);
    }

    /**
     * The extra holds JSON for a ConfirmOrderTransferData; only its order number is kept. A
     * missing intent or a null parse result leaves orderNo unset.
     */
    private void getData() {
        if (getIntent() != null) {
            String data = getIntent().getStringExtra("data");
            ConfirmOrderTransferData confirmOrderTransferData = WJSON.parseObject(data, ConfirmOrderTransferData.class);
            if(confirmOrderTransferData != null){
                orderNo  = confirmOrderTransferData.getOrderNo();
            }
        }
    }

    /**
     * Looks up every fixed view once and keeps it in a field; the goods rows and bottom buttons
     * are built in code later, not found here.
     */
    private void initView() {
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        titleTxtView.setText("订单详情");

        moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        orderStatusTxtView = (TextView) findViewById(R.id.orderStatusTxtView);
        orderTipTxtView = (TextView) findViewById(R.id.orderTipTxtView);
        iconOrderImgView = (ImageDraweeView) findViewById(R.id.iconOrderImgView);
        logisticsLayout = (RelativeLayout) findViewById(R.id.logisticsLayout);
        logisticsTxtView = (YSTextView) findViewById(R.id.logisticsTxtView);
        logisticsTimeTxtView = (TextView) findViewById(R.id.logisticsTimeTxtView);
        addressInfoReLay = (RelativeLayout) findViewById(R.id.addressInfoReLay);
        receiverNameTxtView = (TextView) findViewById(R.id.receiverNameTxtView);
        receiverMobileTxtView = (TextView) findViewById(R.id.receiverMobileTxtView);
        addressTxtView = (TextView) findViewById(R.id.addressTxtView);
        productLinLay = (LinearLayout) findViewById(R.id.productLinLay);
        orderInfoLinLay = (LinearLayout) findViewById(R.id.orderInfoLinLay);
        orderNumberTxt = (TextView) findViewById(R.id.orderNumberTxt);
        orderTimeTxt = (TextView) findViewById(R.id.orderTimeTxt);

        mRlOrderPayType = findViewById(R.id.rl_orderpaytype);
        mOrderPayText = findViewById(R.id.tv_pay_type);

        copyOrderNumberBtn = (TextView) findViewById(R.id.copyOrderNumberBtn);
        orderRemarkRelay = (RelativeLayout) findViewById(R.id.orderRemarkRelay);
        orderRemarkTxt = (TextView) findViewById(R.id.orderRemarkTxt);
        goodsCountTxt = (TextView) findViewById(R.id.goodsCountTxt);
        shipmentTxt = (TextView) findViewById(R.id.shipmentTxt);
        discountsTxt = (TextView) findViewById(R.id.discountsTxt);
        discountsRelay = (RelativeLayout) findViewById(R.id.discountsRelay);
        orderTotalPrice = (TextView) findViewById(R.id.orderTotalPrice);
        callPhone = (FrameLayout) findViewById(R.id.fl_callPhone);
        customService = (FrameLayout) findViewById(R.id.fl_custom_service);

        bottomBtnLinLay = (LinearLayout) findViewById(R.id.bottomBtnLinLay);
        bottomMoneyRelay = (RelativeLayout) findViewById(R.id.bottomMoneyRelay);
        shouldPayTxt = (TextView) findViewById(R.id.shouldPayTxt);
        mRedBagView = (ImageDraweeView) findViewById(R.id.idv_coupon_redbag);

        // The invoice views are declared below this method but are bound here along with the rest.
        mLLInvoice = (LinearLayout) findViewById(R.id.ll_invoice);
        mTvInvoice = (TextView) findViewById(R.id.tv_invoice);
        mTvInvoiceContent = (TextView) findViewById(R.id.tv_invoice_content);
        mTvInvoiceHead = (TextView) findViewById(R.id.tv_invoice_head);
    }

    private TextView mTvInvoiceHead;
    private LinearLayout mLLInvoice;
    private TextView mTvInvoice;
    private TextView mTvInvoiceContent;

    /**
     * Installs the fixed click handlers once; they read orderInfo and phoneNumber at tap time, so
     * they always use the latest loaded values.
     */
    private void initOnclickListener() {
        logisticsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logistics page receives the bare order number as its payload.
                RouterUtil.navigation(BuyerOrderInfoDetailActivity.this, -1, JXLogisticsActivity.class, orderNo, null);
            }
        });

        copyOrderNumberBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies an empty string instead of a null order number.
                ClipBoardUtil.copy(orderInfo.getOrderNo() == null ? "" : orderInfo.getOrderNo());
                ToastUtil.showCenterForBusiness(BuyerOrderInfoDetailActivity.this, "复制成功");
            }
        });

        callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                // The order id is added to the statistics only when an order has loaded, so an
                // early tap logs the event with an empty map.
                if (orderInfo != null && orderInfo.getOrderNo() != null) {
                    map.put("orderid", orderInfo.getOrderNo());
                }
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "contactservice", map);
                PhoneUtil.callPhoneDial(BuyerOrderInfoDetailActivity.this, phoneNumber);
            }
        });

        customService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> param = new HashMap<>();
                param.put("orderid", orderNo);
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "service", param);
                // The service tap is logged even before an order has loaded, but the IM page opens
                // only once orderInfo exists.
                if (orderInfo == null) {
                    return;
                }

                HashMap<String, String> param1 = new HashMap<>();
                param1.put(IMSDK.IM_EXTRA_CLASS_NAME, "BuyerOrderInfoDetailActivity");
                param1.put(IMSDK.IM_EXTRA_ORDER_NO, orderInfo.getOrderNo());
                // The IM preview image is the first image of the first goods in the first package;
                // if any level is null or empty it stays "".
                String pic = "";
                if (orderInfo != null && orderInfo.getPackageList() != null
                        && orderInfo.getPackageList().size() > 0 && orderInfo.getPackageList().get(0) != null) {
                    OrderPackageVo orderPackageVo = orderInfo.getPackageList().get(0);
                    if (orderPackageVo.getGoodsList() != null && orderPackageVo.getGoodsList().size() > 0) {
                        OrderGoodsVo orderGoodsVo = orderPackageVo.getGoodsList().get(0);
                        if (orderGoodsVo.getGoodsImages() != null && orderGoodsVo.getGoodsImages().size() > 0) {
                            pic = orderGoodsVo.getGoodsImages().get(0);
                        }
                    }
                }
                param1.put(IMSDK.IM_EXTRA_ORDER_IMG_URL, pic);
                // The IM extras also carry the amount to pay and the creation time, read straight
                // from the loaded order.
                param1.put(IMSDK.IM_EXTRA_ORDER_PRICE, orderInfo.getOrderSettle().getPayAmount());
                param1.put(IMSDK.IM_EXTRA_ORDER_CREATE_TIME, orderInfo.getCreateTime());
                RouterUtil.navigation(BuyerOrderInfoDetailActivity.this, -1, IMSDK.getInstance().getImEntranceClass(), param1, null);
            }
        });
    }


    /**
     * Returns the screen to its empty state: dynamic sections hidden and both code-built
     * containers cleared. It rebuilds only when an order is already present.
     */
    private void initData() {
        titleTxtView.setText("订单详情");
        addressInfoReLay.setVisibility(View.GONE);
        logisticsLayout.setVisibility(View.GONE);
        orderInfoLinLay.setVisibility(View.GONE);
        orderStatusTxtView.setVisibility(View.GONE);
        orderTipTxtView.setVisibility(View.GONE);
        mRedBagView.setVisibility(View.GONE);

        // Both containers are filled in code, so they are cleared to avoid duplicate rows when the
        // screen is rebuilt.
        bottomBtnLinLay.removeAllViews();
        productLinLay.removeAllViews();

        if (orderInfo != null) {
            initOrderInfoTxt();
        }
    }

    private void initOrderInfoTxt() {
        // Any running countdown is stopped first so a refetch never leaves two timers writing the
        // tip text; initOrderStatus starts a new one when the fresh order still has an auto time.
        endAutoClosedTimer();
        //订单状态
        initOrderStatus();
        //物流信息
        initLogistics();
        //地址信息
        initAddressInfo();
        //添加商品
        addGoodsView();
        //添加价格信息
        initPrice();

        //添加底部按钮，金额
        initBottomView();
        // Runs after the other sections so the coupon state of the new order decides the icon's
        // visibility, overriding the VISIBLE set in onResume.
        initBagView();

    }

    /**
     * With a coupon, the icon shows the coupon image and a tap logs "red_packet" and asks the
     * presenter for the coupon dialog; the reply is handled by getCouponDialogInfo. Without a
     * coupon the icon is hidden.
     */
    private void initBagView() {
        if (orderInfo.getCoupon() != null) {
            mRedBagView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(orderInfo.getCoupon().getCouponImgUrl(), mRedBagView, new DisplayImageOptions.Builder(this).build());
            List<String> orderNoList = new ArrayList<>();
            // The list captures orderNo at build time, and each rebuild installs a new listener
            // carrying the current number.
            orderNoList.add(orderNo);
            mRedBagView.setOnClickListener(v -> {
                HashMap<String, String> param = new HashMap<>();
                param.put("orderid", orderNo);
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "red_packet", param);
                presenter.getCouponDialogInfo(orderNoList);
            });
        } else {
            mRedBagView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the button list first, because addBottomView reads bottomBtnObjList. The money bar is
     * tested with the literal as receiver, so it shows for status "0" and also for an empty
     * status, displaying the amount to pay; every other status hides it.
     */
    private void initBottomView() {
        //bottom Button
        initBottomList();

        // 金额隐藏显示
        if ("0".endsWith(orderInfo.getOrderStatus())) {
            bottomMoneyRelay.setVisibility(View.VISIBLE);
            shouldPayTxt.setVisibility(View.VISIBLE);
            shouldPayTxt.setText(orderInfo.getOrderSettle().getPayAmount());
        } else {
            bottomMoneyRelay.setVisibility(View.GONE);
        }

        //Button
        addBottomView();
        Log.e("bottomBtnObjList", bottomBtnObjList.size() + "-----");
    }


    /**
     * A new list is built on every rebuild, keeping the server's button order and skipping null
     * entries. A null or empty server list gives an empty list, so no button rows are drawn.
     */
    private void initBottomList() {
        bottomBtnObjList = new ArrayList<>();
        //底部的按钮
        List<ButtonVo> buttonList = orderInfo.getButtonList();
        if (buttonList != null && buttonList.size() > 0) {
            for (int i = 0; i < buttonList.size(); i++) {
                ButtonVo btn = buttonList.get(i);
                if (btn != null) {
                    bottomBtnObjList.add(new BottomBtnObj(
                            btn.getType(),
                            btn.getText(),
                            btn.getBackgroundColor(),
                            btn.getFontColor(),
                            btn.getBorderColor(),
                            btn.getSegue()));
                }
            }
        }
    }

    /**
     * Inflates one row per goods item, walking the packages in order and the goods of each package
     * in order. Packages that are null or have no goods add nothing. Each row gets its own click
     * handlers bound to its goods object.
     */
    private void addGoodsView() {
        productLinLay.removeAllViews();
        Log.e("getPackageList", orderInfo.getPackageList() + "------");
        if (orderInfo.getPackageList() != null && orderInfo.getPackageList().size() > 0) {
            int count = orderInfo.getPackageList().size();
            for (int i = 0; i < count; i++) {
                OrderPackageVo orderPackageVo = orderInfo.getPackageList().get(i);
                if (orderPackageVo != null && orderPackageVo.getGoodsList() != null && orderPackageVo.getGoodsList().size() > 0) {
                    for (int j = 0; j < orderPackageVo.getGoodsList().size(); j++) {
                        final OrderGoodsVo orderGoodsVo = orderPackageVo.getGoodsList().get(j);
                        View childView = LayoutInflater.from(this).inflate(R.layout.activity_buyer_order_detail_goods_item, null);
                        productLinLay.addView(childView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                        View bottomLine = childView.findViewById(R.id.bottomLine);
                        // The divider is hidden under the last item of each package, so dividers
                        // separate goods only within one package. For example, with packages of 2
                        // and 1 items, only the first row keeps its line.
                        if (j == orderPackageVo.getGoodsList().size() - 1) {
                            bottomLine.setVisibility(View.GONE);
                        }

                        RelativeLayout orderGoodsItemReLay = (RelativeLayout) childView.findViewById(R.id.orderGoodsItemReLay);
                        ImageDraweeView goodsImgView = (ImageDraweeView)childView.findViewById(R.id.goodsImgView);
                        FirstImageTextView goodsNameTxtView = (FirstImageTextView) childView.findViewById(R.id.goodsNameTxtView);
                        TextView goodsPriceTxtView = (TextView) childView.findViewById(R.id.goodsPriceTxtView);
                        TextView goodsOriginalPriceTxtView = (TextView) childView.findViewById(R.id.goodsOriginalPriceTxtView);
                        TextView skuNameTxtView = (TextView) childView.findViewById(R.id.skuNameTxtView);
                        TextView goodsCountsTxtView = (TextView) childView.findViewById(R.id.goodsCountsTxtView);
                        TextView predictTxt = (TextView) childView.findViewById(R.id.predictTxt);
                        TextView refundStatusBtn = (TextView) childView.findViewById(R.id.refundStatusBtn);
                        // Only the first tag entry is used: its first title becomes the icon text
                        // and its icon URL list becomes the leading images. Names that are empty
                        // skip the tag and style setup entirely.
                        if (!TextUtils.isEmpty(orderGoodsVo.getName())) {
                            List<GoodsTagInfo> tagInfoList = orderGoodsVo.getTagInfoList();
                            if (tagInfoList != null && tagInfoList.size() > 0) {
                                GoodsTagInfo goodsTagInfo = tagInfoList.get(0);
                                List<String> iconUrls = goodsTagInfo.getIconUrls();
                                List<String> titles = goodsTagInfo.getTitles();
                                if (titles != null && titles.size() > 0) {
                                    goodsNameTxtView.setIconTxt(titles.get(0))
                                            .setIconBackColor(R.color.colorAccent)
                                            .setIconCornerRadius(Util.dp2px(this, 2))
                                            .setIconBorderWidth(1)
                                            .setIconBorderColor(R.color.green3);
                                }

                                if (iconUrls != null && iconUrls.size() > 0) {
                                    goodsNameTxtView.setImages(iconUrls);
                                }
                            }
                            // Fixed icon size and right margin for the images in front of the
                            // name, in the units returned by Util.dp2px.
                            goodsNameTxtView.setImgWidthAndHeight(Util.dp2px(this, 29), Util.dp2px(this, 16));
                            goodsNameTxtView.setImgMargin(0, 0, Util.dp2px(this, 3), 0);
                            goodsNameTxtView.setTxtSize(14)
                                    .setIconTxtSize(12)
                                    .setTxtColor("#333333")
                                    .setText(orderGoodsVo.getName());
                        }

                        //商品图片
                        if (orderGoodsVo.getGoodsImages() != null && orderGoodsVo.getGoodsImages().size() > 0) {
                            // Only the first goods image is loaded; a goods item with no images
                            // leaves the view as inflated.
                            ImageLoader.getInstance().displayImage(orderGoodsVo.getGoodsImages().get(0), goodsImgView,new DisplayImageOptions.Builder(this).build());
                        }
                        //商品原价
                        if (!TextUtils.isEmpty(orderGoodsVo.getMarketPrice())) {
                            // The market price is shown struck through beside the sale price. When
                            // it is empty the view becomes INVISIBLE rather than GONE, so the row
                            // keeps its layout.
                            goodsOriginalPriceTxtView.setVisibility(View.VISIBLE);
                            goodsOriginalPriceTxtView.setText("¥" + orderGoodsVo.getMarketPrice());
                            goodsOriginalPriceTxtView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                        } else {
                            goodsOriginalPriceTxtView.setVisibility(View.INVISIBLE);
                        }
                        goodsNameTxtView.setText(orderGoodsVo.getName());
                        goodsPriceTxtView.setText("¥" + orderGoodsVo.getSalePrice());
                        skuNameTxtView.setText(orderGoodsVo.getSkuSummary());
                        // The quantity is shown with an "x" prefix, for example "x2" for two
                        // units.
                        goodsCountsTxtView.setText("x" + orderGoodsVo.getNumber());

                        // The delivery note appears only when the server sends one.
                        if (!TextUtils.isEmpty(orderGoodsVo.getDeliverDesc())) {
                            predictTxt.setVisibility(View.VISIBLE);
                            predictTxt.setText(orderGoodsVo.getDeliverDesc());
                        } else {
                            predictTxt.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(orderGoodsVo.getRefundStatusMessage())) {
                            refundStatusBtn.setText(orderGoodsVo.getRefundStatusMessage());
                            refundStatusBtn.setVisibility(View.VISIBLE);
                        } else {
                            refundStatusBtn.setVisibility(View.GONE);
                        }

                        // The lines below override the message-based visibility set just above:
                        // the button is made visible again with the same message and hidden only
                        // for refund status "0". Status "2" uses a different text colour from
                        // statuses 1, 3, 4 and 5, which share one style. An unknown status keeps a
                        // drawable with rounded corners and no fill.
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setCornerRadius(Util.dp2px(this, 2));
                        refundStatusBtn.setVisibility(View.VISIBLE);
                        refundStatusBtn.setText(orderGoodsVo.getRefundStatusMessage());
                        if ("0".equals(orderGoodsVo.getRefundStatus())) {
                            refundStatusBtn.setVisibility(View.GONE);
                        } else if ("1".equals(orderGoodsVo.getRefundStatus())) {
                            gradientDrawable.setColor(Color.parseColor("#f3f3f3"));
                            refundStatusBtn.setTextColor(Color.parseColor("#757575"));
                        } else if ("2".equals(orderGoodsVo.getRefundStatus())) {
                            gradientDrawable.setColor(Color.parseColor("#f3f3f3"));
                            refundStatusBtn.setTextColor(Color.parseColor("#00929c"));
                        } else if ("3".equals(orderGoodsVo.getRefundStatus())) {
                            gradientDrawable.setColor(Color.parseColor("#f3f3f3"));
                            refundStatusBtn.setTextColor(Color.parseColor("#757575"));
                        } else if ("4".equals(orderGoodsVo.getRefundStatus())) {
                            gradientDrawable.setColor(Color.parseColor("#f3f3f3"));
                            refundStatusBtn.setTextColor(Color.parseColor("#757575"));
                        } else if ("5".equals(orderGoodsVo.getRefundStatus())) {
                            gradientDrawable.setColor(Color.parseColor("#f3f3f3"));
                            refundStatusBtn.setTextColor(Color.parseColor("#757575"));
                        }
                        refundStatusBtn.setBackgroundDrawable(gradientDrawable);
                        refundStatusBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // permissionHit "0" ignores the tap, and so does any value other
                                // than "1". With "1" and a non-null refund status, the tap is
                                // logged as "aftersale" with order, goods, sku and activity ids
                                // before routing.
                                if ("0".equals(orderGoodsVo.getPermissionHit())) {
                                    //0 不响应点击
                                } else if ("1".equals(orderGoodsVo.getPermissionHit())) {
                                    if (orderGoodsVo.getRefundStatus() != null) {
                                        HashMap<String, String> staticsParam = new HashMap<>();
                                        staticsParam.put("orderid", orderNo);
                                        staticsParam.put("goodsid", orderGoodsVo.getGoodsId());
                                        staticsParam.put("skuid", orderGoodsVo.getSkuId());
                                        staticsParam.put("activityid", orderGoodsVo.getActivityId());
                                        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "aftersale", staticsParam);
                                        // Statuses 1, 2 and 4 open the refund status page for this
                                        // item's refund number. Status 3 opens the after-sales
                                        // category page with the order number and this item's
                                        // detail number. Status 5 only shows the item's marked
                                        // message. Other statuses do nothing beyond the logged
                                        // tap.
                                        if ("1".equals(orderGoodsVo.getRefundStatus())) {
                                            //1 进入退款详情
                                            HashMap<String, Object> param = new HashMap<>();
                                            param.put("refundNo", orderGoodsVo.getRefundNo());
                                            param.put("hiddenBtn ", false);
                                            RouterUtil.navigation(BuyerOrderInfoDetailActivity.this, -1, JXRefundStatusActivity.class, param, null);
                                        } else if ("2".equals(orderGoodsVo.getRefundStatus())) {
                                            //2 进入退款详情
                                            HashMap<String, Object> param = new HashMap<>();
                                            param.put("refundNo", orderGoodsVo.getRefundNo());
                                            param.put("hiddenBtn ", false);
                                            RouterUtil.navigation(BuyerOrderInfoDetailActivity.this, -1, JXRefundStatusActivity.class, param, null);
                                        } else if ("3".equals(orderGoodsVo.getRefundStatus())) {
                                            //3 进入售后分类
                                            HashMap<String, String> param = new HashMap<>();
                                            param.put(EXTRA_ORDER_NO_KEY, orderNo);
                                            param.put("orderDetailNo", orderGoodsVo.getOrderDetailNo());
                                            RouterUtil.navigation(BuyerOrderInfoDetailActivity.this, -1, JXAftersalesCategoryActivity.class, param, null);
                                        } else if ("4".equals(orderGoodsVo.getRefundStatus())) {
                                            //4 进入退款详情
                                            HashMap<String, Object> param = new HashMap<>();
                                            param.put("refundNo", orderGoodsVo.getRefundNo());
                                            param.put("hiddenBtn ", false);
                                            RouterUtil.navigation(BuyerOrderInfoDetailActivity.this, -1, JXRefundStatusActivity.class, param, null);
                                        } else if ("5".equals(orderGoodsVo.getRefundStatus())) {
                                            //5 提示用户信息
                                            ToastUtil.showCenterForBusiness(BuyerOrderInfoDetailActivity.this, orderGoodsVo.getRefundMarkedMessage());
                                        }
                                    }
                                }
                            }
                        });

                        // Tapping anywhere on the row logs "orderclick" and opens the goods detail
                        // page with the goods and activity ids, tagged with the
                        // BuyerOrderInfoDetail scene.
                        orderGoodsItemReLay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HashMap<String, String> param = new HashMap<>();
                                param.put("orderid", orderNo);
                                param.put("goodsid", orderGoodsVo.getGoodsId());
                                param.put("skuid", orderGoodsVo.getSkuId());
                                param.put("activityid", orderGoodsVo.getActivityId());
                                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "orderclick", param);
                                GoodsDetailVo goodsDetailVo = new GoodsDetailVo();
                                goodsDetailVo.setActivityId(orderGoodsVo.getActivityId());
                                goodsDetailVo.setGoodsId(orderGoodsVo.getGoodsId());
                                goodsDetailVo.setSceneInfo("BuyerOrderInfoDetail");
                                RouterUtil.navigation(BuyerOrderInfoDetailActivity.this, -1, GoodsDetailActivity.class, goodsDetailVo, null);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Fills the order information block: number, creation time, optional remark, optional pay
     * source, invoice fields and the settlement amounts, each prefixed with ¥.
     */
    private void initPrice() {
        orderInfoLinLay.setVisibility(View.VISIBLE);
        orderNumberTxt.setText(orderInfo.getOrderNo());
        orderTimeTxt.setText(orderInfo.getCreateTime());

        // The remark row is shown only for a non-empty buyer remark.
        if (!TextUtils.isEmpty(orderInfo.getBuyerRemark())) {
            orderRemarkTxt.setText(orderInfo.getBuyerRemark());
            orderRemarkTxt.setVisibility(View.VISIBLE);
            orderRemarkRelay.setVisibility(View.VISIBLE);
        } else {
            orderRemarkTxt.setVisibility(View.GONE);
            orderRemarkRelay.setVisibility(View.GONE);
        }


        if (!Util.isEmpty(orderInfo.getPaySource())) {
            mRlOrderPayType.setVisibility(View.VISIBLE);
            mOrderPayText.setText(orderInfo.getPaySource());
        } else {
            mRlOrderPayType.setVisibility(View.GONE);
        }

        if (orderInfo.getReceiptDetail() != null) {
            // The invoice type text is the type message, shown only when the receipt type itself
            // is non-empty. For example, an empty type shows "" even if a message is present.
            mTvInvoice.setText(Util.isEmpty(orderInfo.getReceiptDetail().getReceiptType()) ? "" : orderInfo.getReceiptDetail().getReceiptTypeMessage());
            mTvInvoiceHead.setText(Util.isEmpty(orderInfo.getReceiptDetail().getReceiptHead()) ? "" : orderInfo.getReceiptDetail().getReceiptHead());
            mTvInvoiceContent.setText(Util.isEmpty(orderInfo.getReceiptDetail().getReceiptContent()) ? "" : orderInfo.getReceiptDetail().getReceiptContent());
        } else {
            // Without a receipt detail the whole invoice block is hidden.
            mLLInvoice.setVisibility(View.GONE);
        }

        // With no settlement object the amount views keep whatever text they already hold.
        if (orderInfo.getOrderSettle() != null) {
            goodsCountTxt.setText("¥" + orderInfo.getOrderSettle().getOrderTotalAmount());
            shipmentTxt.setText("¥" + orderInfo.getOrderSettle().getFreightAmount());
            // The discount row stays visible only for a numeric discount above zero; "0" or an
            // empty value hides it. A value that Double.parseDouble cannot read throws
            // NumberFormatException here.
            if (!Util.isEmpty(orderInfo.getOrderSettle().getDiscountAmount()) && Double.parseDouble(orderInfo.getOrderSettle().getDiscountAmount()) > 0) {
                discountsTxt.setText("¥" + orderInfo.getOrderSettle().getDiscountAmount());//优惠金额
            } else {
                discountsRelay.setVisibility(View.GONE);
            }
            orderTotalPrice.setText("¥" + orderInfo.getOrderSettle().getOrderSubtotalAmount());
        }
    }

    /**
     * The address block is driven by the receive object alone: present shows name, phone and
     * address, absent hides the block.
     */
    private void initAddressInfo() {
        if (orderInfo.getOrderReceive() != null) {
            addressInfoReLay.setVisibility(View.VISIBLE);
            receiverNameTxtView.setText(orderInfo.getOrderReceive().getReceiveName());
            receiverMobileTxtView.setText(orderInfo.getOrderReceive().getReceivePhone());
            addressTxtView.setText(orderInfo.getOrderReceive().getReceiveAddress());
        } else {
            addressInfoReLay.setVisibility(View.GONE);
        }
    }

    /**
     * Logistics works the same way; the title goes through setYSText and the row opens the
     * logistics page (see initOnclickListener).
     */
    private void initLogistics() {
        if (orderInfo.getExpressDetail() != null) {
            logisticsLayout.setVisibility(View.VISIBLE);
            logisticsTxtView.setYSText(orderInfo.getExpressDetail().getTitle());
            logisticsTimeTxtView.setText(orderInfo.getExpressDetail().getProcessTime());
        } else {
            logisticsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The status text and tip are shown first. A non-empty auto time hands the tip to the
     * countdown, which writes it every tick; otherwise the tip is the fixed pre and after texts
     * joined.
     */
    private void initOrderStatus() {
        orderStatusTxtView.setText(orderInfo.getOrderStatusMessage());
        orderStatusTxtView.setVisibility(View.VISIBLE);
        orderTipTxtView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(orderInfo.getOrderAutoTime())) {
            startAutoClosedTimer();
        } else {
            orderTipTxtView.setText(orderInfo.getPreContext() + orderInfo.getAfterContext());
        }

        // The tip is hidden only when the pre text, the after text and the auto time are all
        // empty.
        if (TextUtils.isEmpty(orderInfo.getPreContext())
                && TextUtils.isEmpty(orderInfo.getAfterContext())
                && TextUtils.isEmpty(orderInfo.getOrderAutoTime())) {
            orderTipTxtView.setVisibility(View.GONE);
        }

        // The status icon is loaded with rounded corners when a URL is present and hidden
        // otherwise.
        if (!TextUtils.isEmpty(orderInfo.getOrderStatusImgUrl())) {
            iconOrderImgView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(orderInfo.getOrderStatusImgUrl(),
                    iconOrderImgView,new DisplayImageOptions.Builder(this).cornersRadius(Util.dp2px(this, 6)).build() );
        } else {
            iconOrderImgView.setVisibility(View.GONE);
        }
    }

    /**
     * Only one countdown timer exists at a time; startAutoClosedTimer and endAutoClosedTimer are
     * the only writers of this field.
     */
    private Timer orderAutoReceiveTimer;
    /**
     * Remaining countdown time in milliseconds. The timer thread decrements it and the runnables
     * posted to the UI thread read it.
     */
    long surplusTime;

    /**
     * The auto time is parsed as milliseconds and stepped down by 1000 on each 1000 ms tick,
     * starting immediately. For example, "3000" shows 2000 at once, 1000 a second later, and at
     * the third tick reaches 0, which stops the timer. A non-numeric value makes Long.parseLong
     * throw.
     */
    private void startAutoClosedTimer() {
        endAutoClosedTimer();
        surplusTime = Long.parseLong(orderInfo.getOrderAutoTime());
        Log.e("surplusTime", surplusTime + "-------1");
        orderAutoReceiveTimer = new Timer();
        orderAutoReceiveTimer.schedule(new TimerTask() {
            public void run() {
                // A tick that finds the time already used up stops the timer from the timer thread
                // without touching any views.
                if (surplusTime <= 0) {
                    endAutoClosedTimer();
                } else {
                    // The decrement runs on the timer thread; all view updates below are posted to
                    // the UI thread with runOnUiThread.
                    surplusTime = surplusTime - 1000l;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String timeStr = DateUtil.formatDuringGrp(surplusTime);
                            Log.e("surplusTime", timeStr + "-------1");
                            // The first tick that brings the time to zero stops the timer and,
                            // while requestCount is below the limit, schedules a detail refetch
                            // five seconds later so the server can change the order state first.
                            if (surplusTime <= 0) {
                                endAutoClosedTimer();
                                // 倒计时结束后延迟5秒重新获取订单详情，最多请求3次
                                if (requestCount < MAX_REQUEST_COUNT) {
                                    // The delay is posted through the tip view, so it runs on the
                                    // UI thread where requestOrderDetail and the counter are
                                    // normally used.
                                    orderTipTxtView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.e("surplusTime", "-------2");
                                            requestOrderDetail();
                                            ++requestCount;
                                        }
                                    }, 5000);
                                }
                            } else {
                                // The tip is rebuilt each second as pre text, formatted remaining
                                // time and after text.
                                orderTipTxtView.setText(orderInfo.getPreContext() + timeStr + orderInfo.getAfterContext());
                            }
                        }
                    });
                }
            }

        }, 0, 1000);

    }

    /**
     * Can be called when no timer is running; it cancels any current timer and clears the field so
     * a later start creates a fresh one.
     */
    private void endAutoClosedTimer() {
        if (orderAutoReceiveTimer != null) {
            orderAutoReceiveTimer.cancel();
        }
        orderAutoReceiveTimer = null;
    }

    /****
     * 添加底部按钮
     */
    private void addBottomView() {
        // Lays out the bottom buttons in rows of getButtonColumn() each, right-aligned, with a top
        // margin on every row after the first. Each button has a fixed width and a 40-unit height
        // from dp2px, with server colours and text.
        bottomBtnLinLay.removeAllViews();
        int dp10pxRes = Util.dp2px(this, 10);
        // The width splits the screen into four buttons after a 30-unit outer margin and three
        // 10-unit gaps. For example, if dp2px returns 90 and 30 on a 1080-pixel screen, the width
        // is (1080 - 90 - 90) / 4 = 225.
        int button4Width = (Util.getScreenWidth(this) - Util.dp2px(this, 30) - dp10pxRes * 3) / 4;
        int btnTxtSizeSmall = Util.dp2px(this, 13);
        int dp40px = Util.dp2px(this, 40);

        if (bottomBtnObjList != null) {
            int btnWidth = button4Width;
            int btnTxtSize = btnTxtSizeSmall;

            int column = getButtonColumn();
            // The row count is rounded up; for example 6 buttons with 4 columns gives ceil(1.5) =
            // 2 rows, holding indexes 0 to 3 and 4 to 5.
            int sumRows = (int) Math.ceil((bottomBtnObjList.size() * 1.0f) / column);

            for (int rowIndex = 0; rowIndex < sumRows; rowIndex++) {
                int start = rowIndex * column;
                int end = start + column;
                List<BottomBtnObj> rowsList;
                if (start >= bottomBtnObjList.size()) {
                    continue;
                }
                // The end index is clamped so the last row can be shorter than the column count.
                if (end >= bottomBtnObjList.size()) {
                    end = bottomBtnObjList.size();
                }
                rowsList = bottomBtnObjList.subList(start, end);
                if (rowsList == null || rowsList.size() == 0) {
                    continue;
                }

                LinearLayout rowLinLay = new LinearLayout(this);
                rowLinLay.setOrientation(LinearLayout.HORIZONTAL);
                // With right gravity, a short last row sits against the right edge.
                rowLinLay.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                rowLinLay.setWeightSum(column);
                LinearLayout.LayoutParams rowsLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (rowIndex != 0) {
                    rowsLp.topMargin = Util.dp2px(this, 10);
                }
                bottomBtnLinLay.addView(rowLinLay, rowsLp);
                int rowsSize = rowsList.size();
                int btnMarginLeft = Util.dp2px(this, 10);
                for (int i = 0; i < rowsSize; i++) {
                    final BottomBtnObj bottomBtnObj = rowsList.get(i);
                    TextView button = new TextView(this);
                    button.setGravity(Gravity.CENTER);
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTxtSize);
                    button.setMinWidth(btnWidth);

                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(Util.dp2px(this, 2));
                    // Colour strings go through Color.parseColor, which throws
                    // IllegalArgumentException for text it cannot parse; empty values are skipped
                    // and leave the default.
                    if (!TextUtils.isEmpty(bottomBtnObj.getBorderColor())) {
                        gradientDrawable.setStroke(1, Color.parseColor(bottomBtnObj.getBorderColor()));
                    }
                    if (!TextUtils.isEmpty(bottomBtnObj.getBackgroundColor())) {
                        gradientDrawable.setColor(Color.parseColor(bottomBtnObj.getBackgroundColor()));
                    }
                    if (!TextUtils.isEmpty(bottomBtnObj.getBtnName())) {
                        button.setText(bottomBtnObj.getBtnName());
                    }

                    if (!TextUtils.isEmpty(bottomBtnObj.getTextColor())) {
                        button.setTextColor(Color.parseColor(bottomBtnObj.getTextColor()));
                    }
                    button.setBackgroundDrawable(gradientDrawable);
                    // Both width and minimum width use the four-column value, so long labels do
                    // not widen the button.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(btnWidth, dp40px);
                    layoutParams.leftMargin = btnMarginLeft;
                    button.setLayoutParams(layoutParams);
                    rowLinLay.addView(button);

                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Buttons without a click method name are drawn but do nothing when
                            // tapped.
                            if (!Util.isEmpty(bottomBtnObj.clickMethodName)) {
                                bottomClick(bottomBtnObj);
                            }
                        }
                    });


                }
            }
        }
    }

    /****
     * 获取每排按钮的个数
     */
    protected int getButtonColumn() {
        // Subclasses can override the count, but the button width above still divides by four with
        // three gaps, so changing one without the other changes how the rows fit.
        return 4;
    }

    /**
     * Logs a "button" tap with the order id (when present), the button type and its name, then
     * passes the button and the current order to the shared BottomBtnManager, initialised with
     * this context, to perform the action.
     */
    private void bottomClick(BottomBtnObj bottomBtnObj) {
        if (bottomBtnObj != null && !TextUtils.isEmpty(bottomBtnObj.clickMethodName)) {
            HashMap<String, String> param = new HashMap<>();
            if (!Util.isEmpty(orderInfo.getOrderNo())) {
                param.put("orderid", orderInfo.getOrderNo());
            }
            param.put("type", bottomBtnObj.getType());
            param.put("button_name", bottomBtnObj.getBtnName());
            StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "button", param);

            BottomBtnManager.getInstance().init(getCtx()).bottomClick(bottomBtnObj, orderInfo);
        }
    }


    /**
     * Fetches the detail for the current orderNo; getOrderDetail is the view callback that handles
     * the response.
     */
    private void requestOrderDetail() {
        Log.e("order", "orderdetail-----");
        presenter.getOrderDetail(orderNo);
    }

    /**
     * Asks for the service phone number; getServicePhone stores the reply.
     */
    private void requestPhone(){
        presenter.getServicePhone();
    }

    /**
     * Refetches the detail on every resume, so the screen is current after returning from
     * after-sales, logistics or payment pages. The icon is shown now and then hidden again by
     * initBagView or getCouponDialogInfo when there is no coupon. registerBus runs again so a user
     * who signed in meanwhile gets an unread-message bus.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        mRedBagView.setVisibility(View.VISIBLE);
        requestOrderDetail();
        registerBus();
    }

    /**
     * Stops bus-driven refreshes and hides the red-packet icon while the screen is not in the
     * foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
        mRedBagView.setVisibility(View.GONE);
    }

    /**
     * Stops the countdown so no more ticks post to this screen, then disposes both buses and
     * clears the fields.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        endAutoClosedTimer();
        if (unReadMsgBus != null) {
            unReadMsgBus.dispose();
            unReadMsgBus = null;
        }
        if (bottomBtnBus != null) {
            bottomBtnBus.dispose();
            bottomBtnBus = null;
        }
    }

    /**
     * Latest total unread message count delivered to the listener below.
     */
    private int unMesgcount = 0;

    /**
     * 注册全局消息通知
     */
    private void registerBus() {
        // A bus is created only for a signed-in user and only if none exists, so repeated calls
        // reuse it; signed-out users get no bus and the method returns early. Each call that
        // reaches the end installs a fresh listener on that bus.
        if (unReadMsgBus == null && UserInfoSP.getInstance().hasSignIn()) {
            unReadMsgBus = new UnReadMsgBus();
        }
        if (unReadMsgBus == null) {
            return;
        }
        unReadMsgBus.setOnUnReadMsgCountListener(new BaseUnReadMsgBus.SimpleUnReadMsgCountListener() {
            @Override
            public void onUnReadMsgCountListener(int count, String countStr) {
                super.onUnReadMsgCountListener(count, countStr);
                unMesgcount = count; //全部未读消息数量
            }
        });

    }

}
