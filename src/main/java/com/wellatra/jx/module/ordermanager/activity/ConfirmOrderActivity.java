/*
 * Drives the order-confirmation screen: it renders a server-computed order snapshot, lets the user
 * change address, quantities, coupon, payment mode, invoice and remark, places the order, starts a
 * WeChat or Alipay payment and then polls the payment result. The single ConfirmOrderVo is the
 * shared state. User edits are written into it, disposeCartOrderData copies it into request
 * fields, the presenter call goes out, and the cartOrders callback replaces the snapshot and calls
 * initData to rebuild every view. The order of calls is fixed: orderAdd must succeed before
 * requestPay, because the OrderAdd it stores supplies the order and payment numbers. Payment
 * outcomes come back through the IPayListener callbacks, and a success starts a retry loop that
 * asks getIsFinishPay until the status settles.
 */
package com.wellatra.jx.module.ordermanager.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.coupons.UserCouponsInfo;
import com.wellatra.jx.frame.pojo.goods.basic.BasicGoods;
import com.wellatra.jx.frame.pojo.goods.detail.GoodsTagInfo;
import com.wellatra.jx.frame.pojo.order.AddressAdaptorVo;
import com.wellatra.jx.frame.pojo.order.ConfirmOrderVo;
import com.wellatra.jx.frame.pojo.order.CreateOrderInvoiceDto;
import com.wellatra.jx.frame.pojo.order.OrderAdaptorVo;
import com.wellatra.jx.frame.pojo.order.PaymentModeVo;
import com.wellatra.jx.frame.pojo.order.add.ConfirmOrderTransferData;
import com.wellatra.jx.frame.pojo.order.add.OrderAdd;
import com.wellatra.jx.frame.pojo.order.detail.OrderGoodsVo;
import com.wellatra.jx.frame.pojo.order.pay.PayFinishVo;
import com.wellatra.jx.frame.pojo.order.pay.PayResultInfo;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.thirdsdk.ThirdSDKManager;
import com.wellatra.jx.frame.thirdsdk.ali.AliPayApi;
import com.wellatra.jx.frame.thirdsdk.paylistener.IPayListener;
import com.wellatra.jx.frame.thirdsdk.paylistener.PayManager;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.ExRecyclerView.ExRecyclerView;
import com.wellatra.jx.frame.view.NumberCreaseView;
import com.wellatra.jx.frame.view.firstimagetextview.FirstImageTextView;
import com.wellatra.jx.module.address.activity.AddressListActivity;
import com.wellatra.jx.module.address.activity.AddressModifyActivity;
import com.wellatra.jx.module.coupons.adapter.CouponsAdapter;
import com.wellatra.jx.module.ordermanager.contract.ConfirmOrderContract;
import com.wellatra.jx.module.ordermanager.model.InvoiceTitleTypeInfo;
import com.wellatra.jx.module.ordermanager.model.InvoiceTypeInfo;
import com.wellatra.jx.module.ordermanager.presenter.ConfirmOrderPresenter;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.common.util.InputMethodUtil;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：确认订单
 */
@PresenterInject(ConfirmOrderPresenter.class)
public class ConfirmOrderActivity extends MvpBaseActivity<ConfirmOrderContract.Presenter> implements IPayListener, ConfirmOrderContract.View {

    /**
     * Request code for the invoice screen. Together with the codes 101 to 103 declared further
     * down, it lets onActivityResult tell which screen returned.
     */
    private static final int INVOICE_TYPE = 104;
    public static final String EXTRA_CONFIRM_ORDER_KEY = "confirmOrder";
    public static final String EXTRA_ORDER_FROM_KEY = "fromWhere";

    private RelativeLayout addressInfoReLay, noAddressInfoReLay;
    private TextView receiverNameTxtView, receiverMobileTxtView, addressTxtView;
    private TextView titleTxtView;

    private LinearLayout confirmOrderItemLinLay;

    //优惠券模块
    private RelativeLayout shopCouponReLay;
    private TextView shopCouponTxtView;
    private View coupon_bottom_line;

    //支付方式
    private RelativeLayout mRLPayType;
    private TextView mTVPayType;

    //发票信息
    private RelativeLayout mRLInvoiceType;
    private TextView mTvInvoiceDetail;

    private TextView totalCountTxtView, totalPriceTxtView, totalShipmentTxtView, totalDiscountTxtView, totalPaymentPriceTxtView;
    private Button okBtn;
    private RelativeLayout totalDiscountRelay;

    private EditText mRemarkEditTxt;  // 备注信息
    private ImageView mEditImage; // 备注图标

    private ExRecyclerView couponsList;
    private CouponsAdapter couponsAdapter;
    /**
     * handleMessage adds nothing beyond the default. The handler is used only to post, and later
     * remove, the delayed payment-check runnable on the thread that created the activity.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private ImageView couponClose;

    /**
     * These request codes must stay distinct from each other and from INVOICE_TYPE, because
     * onActivityResult switches on the value alone.
     */
    private final int CREATE_ADDRESS_REQUEST_CODE = 101;
    private final int CHOOSE_ADDRESS_REQUEST_CODE = 102;
    private final int CHOOSE_PAYMENT_TYPE = 103;
    private AliPayApi aliPayApi;

    /**
     * disposeCartOrderData fills addressId, mRemark, mPaymentMode and the invoice DTO from
     * confirmOrderVo before each cartOrders or orderAdd call. Each one is overwritten only when
     * the snapshot holds a non-null value, so otherwise the previous value is sent again.
     * fromWhere is set once, in initView.
     */
    private String fromWhere;
    private String addressId;          //收货地址Id
    private String mRemark;            //备注信息
    private String mPaymentMode;       //支付方式
    private CreateOrderInvoiceDto mCreataOrderInvoiceDto; //创建订单发票信息
    /**
     * This field is shared across the whole goods loop in addGoodsView and reassigned for each
     * row. After a render it holds the limit of the last row processed.
     */
    private Integer mMaxGoodNum;       //最大数量

    /**
     * Holds the current snapshot. cartOrders replaces it with each successful response, and the
     * click handlers and onActivityResult write user choices into it directly.
     */
    private ConfirmOrderVo confirmOrderVo;
    private ArrayList<OrderAdaptorVo> orderVoAdaptorList;
    private ArrayList<UserCouponsInfo> orderSelectedCouponList;
    private ArrayList<UserCouponsInfo> orderCouponList;//订单优惠券列表
    /**
     * Set by a quantity change and consumed by the next disposeCartOrderData, which resets it. For
     * that one request the selected coupon is not sent.
     */
    private boolean changeGoodsCount;
    /**
     * Stored by orderAdd. requestPay and requestIsFinish both read its order and payment numbers,
     * so neither may run before a successful orderAdd.
     */
    private OrderAdd mOrderAdd;

    private Dialog dialog;
    /**
     * Taken from the snapshot in setPayment. It chooses the branch in orderAdd and sendPayReq, and
     * the pay callbacks do nothing while it is empty.
     */
    private String mSelectPaymentMode; //支付方式

    /**
     * Guard and counter for the payment-result polling loop. checkPayOrder increments the count
     * before each query, and resetRetryCheckPayCount sets it back to 0.
     */
    private boolean isCheckPayStatusRequesting = false;    // 是否正在请求支付结果检查
    private int checkPayStatusCount = 0;  // 检查支付结果重试次数

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_confirm_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering with PayManager is what lets the payment SDK results reach onPaySuccess,
        // onPayCancel, onPayError and onNotPay. onDestroy unregisters to match.
        PayManager.getInstance().register(this);
        aliPayApi = AliPayApi.getInstance();
    }

    @Override
    public void initMvpUi() {
        super.initMvpUi();
        // Clearing the flag, which the field initializer sets to true, makes every later onResume
        // call requestCartOrder. That includes returning from the address, payment and invoice
        // screens.
        isFrist = false;
        StatisticsClient.getInstance().viewStatistic(JXApplication.getInstance().getPageName(), "pv", null);
        initView();
        initData();
        initOnClickListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch only writes the returned value into confirmOrderVo. Android calls
        // onActivityResult before onResume, so the refresh in onResume sends the new value and
        // redraws the screen from the response.
        switch (requestCode) {
            case CHOOSE_PAYMENT_TYPE:
                if (resultCode == RESULT_OK) {
                    String paymentType = data.getStringExtra(SelectPaymentDialog.PAYMENT_TYPE);
                    if (!Util.isEmpty(paymentType)) {
                        // A missing PaymentModeVo is created first, so the chosen mode always has
                        // an object to be stored in.
                        if (confirmOrderVo.getPaymentModeVo() == null) {
                            confirmOrderVo.setPaymentModeVo(new PaymentModeVo());
                        }
                        confirmOrderVo.getPaymentModeVo().setPaymentMode(paymentType);
                    }
                }
                break;
            case CREATE_ADDRESS_REQUEST_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    AddressAdaptorVo addressInfo = (AddressAdaptorVo) data.getSerializableExtra("getAddress");
                    if (addressInfo != null) {
                        // When the order had no address, a new AddressAdaptorVo carrying only the
                        // id is attached. The name, phone and address text are shown only after
                        // the next cartOrders response replaces the snapshot.
                        if (confirmOrderVo.getAddressVo() == null) {
                            AddressAdaptorVo addressAdaptorVo = new AddressAdaptorVo();
                            addressAdaptorVo.setAddressId(addressInfo.getAddressId());
                            confirmOrderVo.setAddressVo(addressAdaptorVo);
                        } else {
                            confirmOrderVo.getAddressVo().setAddressId(addressInfo.getAddressId());
                        }
                    }
                }
                break;
            case CHOOSE_ADDRESS_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // This branch only replaces the id on the existing address object.
                    AddressAdaptorVo addressInfo = (AddressAdaptorVo) data.getSerializableExtra("getAddress");
                    if (addressInfo != null) {
                        confirmOrderVo.getAddressVo().setAddressId(addressInfo.getAddressId());
                    }
                }
                break;
            case INVOICE_TYPE: //发票类型
                if (resultCode == RESULT_OK) {
                    // A returned invoice DTO replaces the whole invoice object. A null DTO leaves
                    // the previous choice in place.
                    CreateOrderInvoiceDto createOrderInvoiceDto = (CreateOrderInvoiceDto) data.getSerializableExtra("EXTRA_INVOICE_KEY");
                    if (createOrderInvoiceDto != null) {
                        confirmOrderVo.setCreateOrderInvoiceDto(createOrderInvoiceDto);
                    }

                }
                break;

        }
    }

    /**
     * Shows progress, copies the current snapshot into request fields, and asks the presenter to
     * recompute the order. cartOrders receives the result, hides progress and re-renders.
     */
    private void requestCartOrder() {
        showProgressDialog();
        disposeCartOrderData();
        presenter.cartOrders(fromWhere, addressId, orderVoAdaptorList, orderSelectedCouponList, mRemark, mCreataOrderInvoiceDto, mPaymentMode);
    }

    private void initView() {
        // The "data" extra is a JSON string parsed into ConfirmOrderTransferData. It supplies the
        // origin value sent with every request and the first snapshot that initData renders.
        if (getIntent() != null) {
            String data = getIntent().getStringExtra("data");
            ConfirmOrderTransferData confirmOrderTransferData = WJSON.parseObject(data, ConfirmOrderTransferData.class);
            fromWhere = confirmOrderTransferData.getFromWhere();
            confirmOrderVo = confirmOrderTransferData.getConfirmOrderVo();
        }
        okBtn = (Button) findViewById(R.id.okBtn);

        titleTxtView = (TextView) findViewById(R.id.titleTxtView);

        addressInfoReLay = (RelativeLayout) findViewById(R.id.addressInfoReLay);
        receiverNameTxtView = (TextView) findViewById(R.id.receiverNameTxtView);
        receiverMobileTxtView = (TextView) findViewById(R.id.receiverMobileTxtView);
        addressTxtView = (TextView) findViewById(R.id.addressTxtView);
        noAddressInfoReLay = (RelativeLayout) findViewById(R.id.noAddressInfoReLay);

        confirmOrderItemLinLay = (LinearLayout) findViewById(R.id.confirmOrderItemLinLay);

        shopCouponReLay = (RelativeLayout) findViewById(R.id.shopCouponReLay);
        shopCouponTxtView = (TextView) findViewById(R.id.shopCouponTxtView);
        coupon_bottom_line = findViewById(R.id.v_coupon_bottom_line);

        mRLPayType = (RelativeLayout) findViewById(R.id.rl_pay_type);
        mTVPayType = (TextView) findViewById(R.id.tv_pay_type_detail);

        mRLInvoiceType = (RelativeLayout) findViewById(R.id.rl_invoice_type);
        mTvInvoiceDetail = (TextView) findViewById(R.id.tv_invoice_type_detail);

        totalCountTxtView = (TextView) findViewById(R.id.totalCountTxtView);
        totalPriceTxtView = (TextView) findViewById(R.id.totalPriceTxtView);
        totalShipmentTxtView = (TextView) findViewById(R.id.totalShipmentTxtView);
        totalDiscountTxtView = (TextView) findViewById(R.id.totalDiscountTxtView);
        totalPaymentPriceTxtView = (TextView) findViewById(R.id.totalPaymentPriceTxtView);
        totalDiscountRelay = (RelativeLayout) findViewById(R.id.totalDiscountRelay);

        mRemarkEditTxt = (EditText) findViewById(R.id.buyerRemarkEditTxt);
        mEditImage = (ImageView) findViewById(R.id.editImage);

        titleTxtView.setText("确认订单");

    }

    //收货地址布局状态
    private void switchAddressStatus() {
        // Exactly one of the two address layouts is visible. The filled layout opens the address
        // list, and the empty one opens address creation.
        if (confirmOrderVo.getAddressVo() != null) {
            addressInfoReLay.setVisibility(View.VISIBLE);
            noAddressInfoReLay.setVisibility(View.GONE);
            initAddressView();
        } else {
            addressInfoReLay.setVisibility(View.GONE);
            noAddressInfoReLay.setVisibility(View.VISIBLE);
        }
    }

    //初始化我的地址显示
    private void initAddressView() {
        if (confirmOrderVo.getAddressVo() != null) {
            receiverNameTxtView.setText(confirmOrderVo.getAddressVo().getReceiver());
            receiverMobileTxtView.setText(confirmOrderVo.getAddressVo().getPhone());
            addressTxtView.setText(confirmOrderVo.getAddressVo().getAddress());
        }
    }

    /**
     * Attached once from initMvpUi, because these views are never rebuilt. By contrast, initData
     * reattaches the payment, invoice and remark listeners on every render.
     */
    private void initOnClickListener() {
        //点击 - 创建默认收货地址
        noAddressInfoReLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        	   StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "new_address", null);
                createAddressClick();
            }
        });
        //点击 - 打开我的地址列表
        addressInfoReLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        	   StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "address_change", null);
                RouterUtil.navigation(ConfirmOrderActivity.this, CHOOSE_ADDRESS_REQUEST_CODE, AddressListActivity.class, 1, null);
            }
        });

        //点击 - 下单
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okClick();
            }
        });

        //点击 - 选择优惠券列表
        shopCouponReLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        	   StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "coupon_change", null);
                // The coupon list is read from the snapshot at tap time, so the sheet shows the
                // list from the latest cartOrders response.
                orderCouponList = confirmOrderVo.getOrderCouponList();
                showCoupon();
            }
        });
    }

    /**
     * Runs on first display and after every cartOrders callback. It rebuilds the address, goods,
     * payment, invoice and remark sections from confirmOrderVo, and does nothing while the
     * snapshot is null.
     */
    private void initData() {
        if (confirmOrderVo != null) {
            //我的地址
            switchAddressStatus();

            //添加商品布局
            addGoodsView();

            //支付方式初始化
            setPayment();

            //发票类型
            setInvoice();

            //备注信息
            setRemark();
        }

    }

    //备注信息
    private void setRemark() {
        // A non-empty remark from the snapshot is copied into the field. An empty one leaves
        // whatever the user has already typed.
        if (confirmOrderVo != null && !Util.isEmpty(confirmOrderVo.getRemark())) {
            mRemarkEditTxt.setText(confirmOrderVo.getRemark());
        }

        mRemarkEditTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodUtil.showSoftInput(ConfirmOrderActivity.this, mRemarkEditTxt);
            }
        });

        mRemarkEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 如果为空显示备注图标，不为空影藏图标
                if (TextUtils.isEmpty(s.toString())) {
                    mEditImage.setVisibility(View.VISIBLE);
                } else {
                    mEditImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writing the text back into the snapshot lets disposeCartOrderData send it as
                // mRemark on the next cartOrders or orderAdd request.
                confirmOrderVo.setRemark(s.toString());
            }
        });

    }

    //发票信息显示
    private void setInvoice() {
        mRLInvoiceType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                // The analytics map carries the current invoice type when one exists. The invoice
                // screen receives the current DTO, and its result comes back under INVOICE_TYPE.
                if (confirmOrderVo != null && confirmOrderVo.getCreateOrderInvoiceDto() != null) {
                    map.put("bill_type", confirmOrderVo.getCreateOrderInvoiceDto().getInvoiceType());
                }
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "bill", map);
                RouterUtil.navigation(ConfirmOrderActivity.this, INVOICE_TYPE, InvoiceDetailActivity.class, confirmOrderVo.getCreateOrderInvoiceDto(), null);
            }
        });

        // Label rules are as follows. With no DTO, or with the no-invoice type, the no-invoice
        // title is shown. A personal title type shows a fixed personal label, and a company title
        // type shows the company name. A DTO with an empty type, or an unmatched title type,
        // leaves the label unchanged.
        if (confirmOrderVo != null && confirmOrderVo.getCreateOrderInvoiceDto() != null) {
            CreateOrderInvoiceDto vo = confirmOrderVo.getCreateOrderInvoiceDto();
            if (!Util.isEmpty(vo.getInvoiceType())) {
                if (InvoiceTypeInfo.NO_NEED_INVOICE.getType().equals(vo.getInvoiceType())) {
                    mTvInvoiceDetail.setText(InvoiceTypeInfo.NO_NEED_INVOICE.getTitle());
                } else if (!Util.isEmpty(vo.getInvoiceTitleType())) {
                    if (InvoiceTitleTypeInfo.PERSONAL.getType().equals(vo.getInvoiceTitleType())) {
                        mTvInvoiceDetail.setText("个人发票");
                    } else if (InvoiceTitleTypeInfo.COMPANY.getType().equals(vo.getInvoiceTitleType())) {
                        mTvInvoiceDetail.setText(confirmOrderVo.getCreateOrderInvoiceDto().getInvoiceCompanyName());
                    }
                }
            }
        } else {
            mTvInvoiceDetail.setText(InvoiceTypeInfo.NO_NEED_INVOICE.getTitle());
        }

    }

    //支付方式
    private void setPayment() {
        // With no PaymentModeVo in the snapshot this does nothing, so the label,
        // mSelectPaymentMode and the click listener keep their previous state.
        if (confirmOrderVo != null && confirmOrderVo.getPaymentModeVo() != null) {
            if (!Util.isEmpty(confirmOrderVo.getPaymentModeVo().getPaymentMode())) {
                mSelectPaymentMode = confirmOrderVo.getPaymentModeVo().getPaymentMode();
                String paymenttype = "";
                // Only WECHAT and ALIPAY get a label. Any other non-empty mode shows empty text
                // but is still kept as mSelectPaymentMode.
                if ("WECHAT".equals(mSelectPaymentMode)) {
                    paymenttype = getString(R.string.wechatpay);
                } else if ("ALIPAY".equals(mSelectPaymentMode)) {
                    paymenttype = getString(R.string.alipay);
                }
                mTVPayType.setText(paymenttype);
            } else {
                mTVPayType.setText(getString(R.string.select_type));
                mSelectPaymentMode = null;
            }

            // The chooser opens only when the server offered at least one mode. Otherwise the
            // click listener is removed, so a stale listener from an earlier render cannot stay
            // attached.
            if (confirmOrderVo.getPaymentModeVo().getPaymentModeList() != null && confirmOrderVo.getPaymentModeVo().getPaymentModeList().size() > 0) {
                mRLPayType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> map = new HashMap<>();
                        if (confirmOrderVo != null && confirmOrderVo.getPaymentModeVo() != null) {
                            map.put("paymentid", confirmOrderVo.getPaymentModeVo().getPaymentMode());
                        }
                        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "payment", map);
                        RouterUtil.navigation(ConfirmOrderActivity.this, CHOOSE_PAYMENT_TYPE, SelectPaymentDialog.class, confirmOrderVo.getPaymentModeVo(), null);
                    }
                });
            } else {
                mRLPayType.setOnClickListener(null);
            }

        }
    }

    //添加商品布局
    private void addGoodsView() {
        // Clears all rows and hides the coupon row, so each render starts from empty and shows
        // only what the current snapshot contains.
        confirmOrderItemLinLay.removeAllViews();
        shopCouponReLay.setVisibility(View.GONE);

        //加载列表布局
        confirmOrderVo.getOrderVoAdaptorList();
        if (confirmOrderVo.getOrderVoAdaptorList() != null && confirmOrderVo.getOrderVoAdaptorList().size() > 0) {
            int count = confirmOrderVo.getOrderVoAdaptorList().size();
            for (int i = 0; i < count; i++) {
                final OrderAdaptorVo orderAdaptorVo = confirmOrderVo.getOrderVoAdaptorList().get(i);
                // Builds one container per OrderAdaptorVo and one goods row per non-null
                // OrderGoodsVo inside it. Null entries are skipped without leaving a row.
                View goodsView = LayoutInflater.from(this).inflate(R.layout.confirm_order_item, null);
                confirmOrderItemLinLay.addView(goodsView);
                LinearLayout goodsItemLinLay = (LinearLayout) goodsView.findViewById(R.id.goodsItemLinLay);
                goodsItemLinLay.removeAllViews();
                ArrayList<OrderGoodsVo> orderDetailList = orderAdaptorVo.getOrderDetailList();
                if (orderDetailList != null && orderDetailList.size() > 0) {
                    for (int j = 0; j < orderDetailList.size(); j++) {
                        final OrderGoodsVo orderGoodsVo = orderDetailList.get(j);
                        if (orderGoodsVo != null) {
                            View childView = LayoutInflater.from(this).inflate(R.layout.confirm_order_goods_item, null);
                            goodsItemLinLay.addView(childView);
                            ImageDraweeView goodsImgView = (ImageDraweeView) childView.findViewById(R.id.goodsImgView);
                            // Only the first image is shown, with 6dp rounded corners. With no
                            // images the view keeps its default content.
                            if (orderGoodsVo.getGoodsImages() != null && orderGoodsVo.getGoodsImages().size() > 0) {
                                ImageLoader.getInstance().displayImage(orderGoodsVo.getGoodsImages().get(0), goodsImgView, new DisplayImageOptions.Builder(this).cornersRadius(Util.dp2px(this, 6)).build());
                            }

                            FirstImageTextView goodsNameTxtView = (FirstImageTextView) childView.findViewById(R.id.goodsNameTxtView);

                            if (!TextUtils.isEmpty(orderGoodsVo.getName())) {
                                List<GoodsTagInfo> tagInfoList = orderGoodsVo.getTagInfoList();
                                // Only the first tag is used. Its first title becomes a bordered
                                // text badge, and all of its icon URLs are drawn before the name.
                                // The name text is set only when the name is non-empty.
                                if (tagInfoList != null && tagInfoList.size() > 0) {
                                    GoodsTagInfo goodsTagInfo = tagInfoList.get(0);
                                    List<String> iconUrls = goodsTagInfo.getIconUrls();
                                    List<String> titles = goodsTagInfo.getTitles();
                                    if (titles != null && titles.size() > 0) {
                                        goodsNameTxtView.setIconTxt(titles.get(0)).setIconBackColor(R.color.colorAccent)
                                                .setIconCornerRadius(Util.dp2px(this, 2)).setIconBorderWidth(1)
                                                .setIconBorderColor(R.color.green3);
                                    }
                                    if (iconUrls != null && iconUrls.size() > 0) {
                                        goodsNameTxtView.setImages(iconUrls);
                                    }

                                }
                                goodsNameTxtView.setImgWidthAndHeight(Util.dp2px(this, 29), Util.dp2px(this, 16));
                                goodsNameTxtView.setImgMargin(0, 0, Util.dp2px(this, 3), 0);
                                goodsNameTxtView.setTxtSize(14).setIconTxtSize(12).setTxtColor("#333333").setText(orderGoodsVo.getName());
                            }

                            TextView goodsPriceTxtView = (TextView) childView.findViewById(R.id.goodsPriceTxtView);
                            goodsPriceTxtView.setText("¥" + orderGoodsVo.getSalePrice());
                            TextView goodsOriginalPriceTxtView = (TextView) childView.findViewById(R.id.goodsOriginalPriceTxtView);
                            // The market price is struck through when present. INVISIBLE rather
                            // than GONE keeps the row layout the same with or without it.
                            if (!TextUtils.isEmpty(orderGoodsVo.getMarketPrice())) {
                                goodsOriginalPriceTxtView.setVisibility(View.VISIBLE);
                                goodsOriginalPriceTxtView.setText("¥" + orderGoodsVo.getMarketPrice());
                                goodsOriginalPriceTxtView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                            } else {
                                goodsOriginalPriceTxtView.setVisibility(View.INVISIBLE);
                            }
                            TextView skuNameTxtView = (TextView) childView.findViewById(R.id.skuNameTxtView);
                            if (orderGoodsVo.getSkuSummary() != null) {
                                skuNameTxtView.setVisibility(View.VISIBLE);
                                skuNameTxtView.setText(orderGoodsVo.getSkuSummary());
                            } else {
                                skuNameTxtView.setVisibility(View.INVISIBLE);
                            }
                            TextView goodsCountsTxtView = (TextView) childView.findViewById(R.id.goodsCountsTxtView);
                            goodsCountsTxtView.setVisibility(View.GONE);

                            RelativeLayout rlNumberCreaseView = (RelativeLayout) childView.findViewById(R.id.rl_ncv_good_num);
                            rlNumberCreaseView.setVisibility(View.VISIBLE);
                            NumberCreaseView numberCreaseView = (NumberCreaseView) childView.findViewById(R.id.ncv_good_num);
                            if (orderGoodsVo.getQuota() != null) {
                                // The quantity limit is the smaller of quota and stock, or just
                                // stock when there is no quota. For example, quota 5, stock 3 and
                                // number "4" give a limit of 3, so 3 is shown.
                                mMaxGoodNum = orderGoodsVo.getQuota() < orderGoodsVo.getStockNum() ? orderGoodsVo.getQuota() : orderGoodsVo.getStockNum();
                            } else {
                                mMaxGoodNum = orderGoodsVo.getStockNum();
                            }
                            Integer goodCount = Integer.valueOf(orderGoodsVo.getNumber()) > mMaxGoodNum ? mMaxGoodNum : Integer.valueOf(orderGoodsVo.getNumber());
                            numberCreaseView.setChangeNum(false);
                            numberCreaseView.setCurrentValue(goodCount);
                            // The clamped value is written back, so the next request sends the
                            // quantity actually shown rather than the original one.
                            orderGoodsVo.setNumber(goodCount + "");
                            numberCreaseView.setOnChangedListener(new NumberCreaseView.OnChangedListener() {
                                @Override
                                public void onChanged(View v, int value) {
                                    // A quantity change updates the row's goods object, sets
                                    // changeGoodsCount and triggers a full recompute. The response
                                    // rebuilds every row, including this one.
                                    orderGoodsVo.setNumber(value + "");
                                    changeGoodsCount = true;
                                    requestCartOrder();
                                }
                            });
                            TextView predictTxt = (TextView) childView.findViewById(R.id.predictTxt);
                            if (!TextUtils.isEmpty(orderGoodsVo.getDeliverDesc())) {
                                predictTxt.setVisibility(View.VISIBLE);
                                predictTxt.setText(orderGoodsVo.getDeliverDesc());
                            } else {
                                predictTxt.setVisibility(View.INVISIBLE);
                            }
                            View bottomline = childView.findViewById(R.id.v_bottom_line);
                            // The divider is hidden under the last row of each container only.
                            if (j == orderDetailList.size() - 1) {
                                bottomline.setVisibility(View.GONE);
                            } else {
                                bottomline.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
            //展示优惠券模块
            if (!TextUtils.isEmpty(confirmOrderVo.getCouponTitle())) {
                coupon_bottom_line.setVisibility(View.VISIBLE);
                shopCouponReLay.setVisibility(View.VISIBLE);
                shopCouponTxtView.setText(confirmOrderVo.getCouponTitle());
            } else {
                coupon_bottom_line.setVisibility(View.GONE);
                shopCouponReLay.setVisibility(View.GONE);
            }

            //公共部分
            totalCountTxtView.setText("共" + confirmOrderVo.getTotalGoodsNumber() + "件商品,金额:");
            totalPriceTxtView.setText("¥" + confirmOrderVo.getTotalGoodsBalance());
            totalShipmentTxtView.setText("¥" + confirmOrderVo.getTotalFreightBalance());
            // The discount row appears only when the coupon amount parses to more than zero. For
            // example, "5.00" shows "¥5.00", while "0" or an empty string hides the row.
            if (!TextUtils.isEmpty(confirmOrderVo.getTotalCouponBalance()) && Double.parseDouble(confirmOrderVo.getTotalCouponBalance()) > 0) {
                totalDiscountRelay.setVisibility(View.VISIBLE);
                totalDiscountTxtView.setText("¥" + confirmOrderVo.getTotalCouponBalance());
            } else {
                totalDiscountRelay.setVisibility(View.GONE);
            }
            totalPaymentPriceTxtView.setText("¥" + confirmOrderVo.getTotalOrderBalance());
        }
    }


    @Override
    public void cartOrders(BaseResponse<ConfirmOrderVo> response) {
        onHideProgress();
        if (response != null && response.getData() != null) {
            confirmOrderVo = response.getData();
            initData();
        } else {
            initData();
        }
    }

    @Override
    public void orderAdd(BaseResponse<OrderAdd> response) {
        onHideProgress();
        if (response != null && response.getData() != null) {
            OrderAdd data = response.getData();
            // The order is kept for requestPay and for the status polling, and it is flagged
            // before it may be handed to PayDialog.
            mOrderAdd = data;
            mOrderAdd.setUnderSingleOrder(true);
            // The SDK payment path runs only when a mode is selected and the pay amount is either
            // empty or parses above zero. For example, "12.5" with WECHAT pays directly, while
            // "0", or no selected mode, falls through to PayDialog.
            if (!Util.isEmpty(mSelectPaymentMode) && (Util.isEmpty(response.getData().getPayAmount()) || !(Float.parseFloat(response.getData().getPayAmount()) <= 0))) {
                if ("WECHAT".equals(mSelectPaymentMode)) {
                    // For WeChat the app must be installed, otherwise only a toast is shown.
                    // Alipay is requested without that check.
                    if (ThirdSDKManager.getInstance().isWXAppInstalled()) {
                        requestPay();
                    } else {
                        ToastUtil.showCenterForBusiness(this, "请先安装微信");
                    }
                } else if ("ALIPAY".equals(mSelectPaymentMode)) {
                    requestPay();
                }
            } else {
                // Request code -1 means no result is expected back from PayDialog.
                RouterUtil.navigation(this, -1, PayDialog.class, data, null);
            }
        }
    }

    @Override
    public void sendPay(BaseResponse<PayResultInfo> response) {
        onHideProgress();
        if (response.getData() != null) {
            sendPayReq(response.getData());
        }
    }

    @Override
    public void getIsFinishPay(BaseResponse<PayFinishVo> result) {
        // The status check runs only when status is non-empty; "2" means payment is not yet
        // finished and schedules a retry.
        onHideProgress();
        Log.e("004400", "0000======4");
        if (result != null && result.getData() != null) {
            Log.e("004400", "0000======5");
            PayFinishVo payFinishVo = result.getData();
            if (!TextUtils.isEmpty(payFinishVo.getStatus())) {
                // Status "0" ends polling. The counter is reset and the server message is shown.
                if ("0".equals(payFinishVo.getStatus())) {
                    resetRetryCheckPayCount();
                    ToastUtil.showCenterForBusiness(this, payFinishVo.getMessage());
                } else if ("1".equals(payFinishVo.getStatus())) {
                    Log.e("004400", "0000======6");
                    // Status "1" opens the server-supplied jump target when one is given. No
                    // counter reset happens on this branch.
                    if (!TextUtils.isEmpty(payFinishVo.getJumpInfo())) {
                        RouterUtil.navigation(ConfirmOrderActivity.this, payFinishVo.getJumpInfo());
                    }
                } else if ("2".equals(payFinishVo.getStatus())) {//支付未完成
                    reTryCheckPayStatus();
                }
            }
        } else {
            // A null response or null data stops the loop by cancelling any pending retry and
            // zeroing the counter.
            resetRetryCheckPayCount();
        }
    }

    /**
     * Snapshots confirmOrderVo into the request fields used by both cartOrders and orderAdd. It
     * must run right before either presenter call so that the latest edits are sent.
     */
    private void disposeCartOrderData() {
        if (confirmOrderVo != null) {
            //优惠券数据处理
            orderSelectedCouponList = new ArrayList<>();
            if (!changeGoodsCount) {
                UserCouponsInfo userCouponsInfo = new UserCouponsInfo();
                userCouponsInfo.setCouponId(confirmOrderVo.getSelectedCouponId());
                orderSelectedCouponList.add(userCouponsInfo);
            } else {
                changeGoodsCount = false;
            }

            if (confirmOrderVo.getAddressVo() != null) {
                addressId = confirmOrderVo.getAddressVo().getAddressId();
            }

            if (confirmOrderVo.getRemark() != null) {
                mRemark = confirmOrderVo.getRemark();
            }
            // A missing PaymentModeVo is created empty so later code can write into it, and
            // mPaymentMode keeps its previous value. Otherwise mPaymentMode takes the current
            // mode, which may be null.
            if (confirmOrderVo.getPaymentModeVo() == null) {
                confirmOrderVo.setPaymentModeVo(new PaymentModeVo());
            } else {
                mPaymentMode = confirmOrderVo.getPaymentModeVo().getPaymentMode();
            }

            if (confirmOrderVo.getCreateOrderInvoiceDto() != null) {
                mCreataOrderInvoiceDto = confirmOrderVo.getCreateOrderInvoiceDto();
            }
            orderVoAdaptorList = confirmOrderVo.getOrderVoAdaptorList();
        }
    }

    /**
     * Starts as true so that an onResume before initMvpUi does not request anything. initMvpUi
     * sets it to false.
     */
    private boolean isFrist = true;
    private List list = new ArrayList();

    //购物车选择优惠券
    private void showCoupon() {
        // One Dialog instance is reused across openings, but a new content view and adapter are
        // inflated each time the sheet is shown.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.activity_order_coupon, null);

        couponClose = (ImageView) view.findViewById(R.id.couponClose);
        couponsList = (ExRecyclerView) view.findViewById(R.id.couponsList);
        couponsList.initialize(1).pinnedEnable(false);
        couponsAdapter = new CouponsAdapter(this);
        initCouponAdapter();

        couponsList.setAdapter(couponsAdapter);

        couponClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing sends the currently selected coupon id to analytics before the dialog is
                // dismissed.
                HashMap<String, String> map = new HashMap<>();
                if (confirmOrderVo != null && confirmOrderVo.getSelectedCouponId() != null) {
                    map.put("couponid", confirmOrderVo.getSelectedCouponId());
                }
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "close", map);
                dialog.dismiss();
            }
        });

        couponsAdapter.setCouponClick(new CouponsAdapter.CouponClick() {
            @Override
            public void couponClick(UserCouponsInfo userCouponsInfo) {
                //使用优惠券
        	   HashMap<String, String> map = new HashMap<>();
                if (userCouponsInfo != null && userCouponsInfo.getUserCouponId() != null) {
                    map.put("couponid", confirmOrderVo.getSelectedCouponId());
                }
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "use", map);
                // Choosing a coupon stores its user-coupon id in the snapshot.
                // disposeCartOrderData then sends it as the single selected coupon in the
                // recompute that follows.
                confirmOrderVo.setSelectedCouponId(userCouponsInfo.getUserCouponId());
                requestCartOrder();
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Anchors the sheet to the bottom with no decor padding, and forces full screen width.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        dialog.show();
    }

    private void initCouponAdapter() {
        // Clears the adapter's data, then refills it from orderCouponList when that list is
        // non-empty, so an empty list shows an empty sheet.
        list.clear();
        couponsAdapter.getData().clear();
        if (!Util.isEmpty(orderCouponList) && orderCouponList.size() > 0) {
            couponsAdapter.getData().addAll(orderCouponList);
        }
        couponsAdapter.getData().addAll(list);
        couponsAdapter.setCouponsType("1");
        couponsAdapter.notifyDataSetChanged();
    }

    private void okClick() {
        // Without an address, placing the order is replaced by opening address creation. The order
        // is placed only after an address exists.
        if (confirmOrderVo.getAddressVo() == null) {
            createAddressClick();
        } else {
            // Collects goods, SKU and activity ids across every row of every group for the pay
            // analytics event, and then places the order.
            ArrayList<BasicGoods> basicGoodses = new ArrayList<BasicGoods>();
            ArrayList<OrderAdaptorVo> orderVoAdaptorList = confirmOrderVo.getOrderVoAdaptorList();
            for (OrderAdaptorVo orderAdaptorVo : orderVoAdaptorList) {
                ArrayList<OrderGoodsVo> orderDetailList = orderAdaptorVo.getOrderDetailList();
                for (OrderGoodsVo orderGoodsVo : orderDetailList) {
                    BasicGoods basicGoods = new BasicGoods();
                    basicGoods.setGoodsId(orderGoodsVo.getGoodsId());
                    basicGoods.setSkuId(orderGoodsVo.getSkuId());
                    basicGoods.setActivityId(orderGoodsVo.getActivityId());
                    basicGoodses.add(basicGoods);
                }
            }
            StatisticsClient.getInstance().pageStatisticConfirmOrder(basicGoodses, JXApplication.getInstance().getPageName(), "pay");
            orderAddJudge();
        }
    }

    //订单下单判断
    private void orderAddJudge() {
        // Delegates to requestOrderAdd with no extra checks.
        requestOrderAdd();
    }

    /**
     * Refreshes the request fields from the snapshot, then submits it together with the snapshot's
     * place-order id. The result arrives in orderAdd.
     */
    private void requestOrderAdd() {
        showProgressDialog();
        disposeCartOrderData();

        if (confirmOrderVo != null) {
            //订单id
            String orderId = confirmOrderVo.getPlaceOrderId();
            presenter.orderAdd(fromWhere, addressId, orderVoAdaptorList, orderId, mRemark, mCreataOrderInvoiceDto, mPaymentMode, orderSelectedCouponList);
        }
    }

    //创建地址
    private void createAddressClick() {
        // The result is handled in the CREATE_ADDRESS_REQUEST_CODE branch of onActivityResult.
        RouterUtil.navigation(this, CREATE_ADDRESS_REQUEST_CODE, AddressModifyActivity.class, null, null);
    }

    private void requestPay() {
        showProgressDialog();
        // Depends on mOrderAdd set by a successful orderAdd. The pay parameters come back in
        // sendPay.
        presenter.sendPay(mOrderAdd.getOrderNo(), mOrderAdd.getPaymentNo(), mSelectPaymentMode, "1");
    }

    //请求支付
    private void sendPayReq(final PayResultInfo payResultInfo) {
        if ("WECHAT".equals(mSelectPaymentMode)) {
            // The WeChat request is built from the payInfo map keys and handed to the SDK on a new
            // background thread. The outcome returns through the IPayListener callbacks.
            if (payResultInfo.getPayInfo() != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PayReq req = new PayReq();
                        req.appId = ( String) payResultInfo.getPayInfo().get("appid");
                        req.partnerId = (String) payResultInfo.getPayInfo().get("partnerid");
                        req.prepayId = (String) payResultInfo.getPayInfo().get("prepayid");
                        req.packageValue = (String) payResultInfo.getPayInfo().get("package");
                        req.nonceStr = (String) payResultInfo.getPayInfo().get("noncestr");
                        req.timeStamp = (String) payResultInfo.getPayInfo().get("timestamp");
                        req.sign = (String) payResultInfo.getPayInfo().get("sign");
                        ThirdSDKManager.getInstance().weChatPay(req);
                    }
                }).start();
            }
        } else if ("ALIPAY".equals(mSelectPaymentMode)) {
            if (payResultInfo.getPayInfo() != null) {
                // Alipay receives the single "appParam" string from payInfo. Its outcome also
                // returns through the IPayListener callbacks.
                aliPayApi.pay(this, (String) payResultInfo.getPayInfo().get("appParam"));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped until initMvpUi has run. After that, every return to this screen recomputes the
        // order.
        if (!isFrist) {
            requestCartOrder();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending payment-check retry before unregistering from PayManager, so no
        // retry runs after teardown.
        resetRetryCheckPayCount();
        PayManager.getInstance().unRegister(this);
    }

    @Override
    public void onPaySuccess() {
        // A reported success starts status polling instead of trusting the SDK result. Nothing
        // happens unless a payment mode is selected.
        if (!Util.isEmpty(mSelectPaymentMode)) {
            checkPayStatus();
        }
    }

    @Override
    public void onPayCancel() {
        if (!Util.isEmpty(mSelectPaymentMode)) {
            // Cancel, error and not-paid callbacks all end polling through
            // stopRetryCheckPayStatus. Error also shows the SDK message and code.
            stopRetryCheckPayStatus();
        }
    }

    @Override
    public void onPayError(String errMsg, int errCode) {
        if (!Util.isEmpty(mSelectPaymentMode)) {
            ToastUtil.showCenterForBusiness(this, errMsg + " " + errCode);
            stopRetryCheckPayStatus();
        }
    }

    @Override
    public void onNotPay(int type) {
        if (!Util.isEmpty(mSelectPaymentMode)) {
            stopRetryCheckPayStatus();
        }
    }

    private void checkPayStatus() {
        // Returns early while the flag is set. Otherwise it sets the flag and goes on to the
        // counted query.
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

    //校验订单支付结果
    private void checkPayOrder() {
        Log.e("004400", "0000======3");
        // The counter rises before each query and is sent with it. The first check after a reset
        // sends "1", and one retry later it sends "2".
        checkPayStatusCount++;
        requestIsFinish();
    }

    private void reTryCheckPayStatus() {
        // Removing the callback before posting keeps at most one retry pending. The next check
        // runs 900 ms later.
        mHandler.removeCallbacks(reTryCheckPayStatusRunnable);
        mHandler.postDelayed(reTryCheckPayStatusRunnable, 900);
    }

    private Runnable reTryCheckPayStatusRunnable = new Runnable() {
        @Override
        public void run() {
            checkPayStatus();
        }
    };

    //重置重试次数
    private void resetRetryCheckPayCount() {
        // Cancels any pending retry and zeroes the counter, so the next check starts over at 1.
        mHandler.removeCallbacks(reTryCheckPayStatusRunnable);
        checkPayStatusCount = 0;
    }

    //用户停止重试查询
    private void stopRetryCheckPayStatus() {
        // The counter is raised, not reset, and the pending retry is cancelled. A later check
        // therefore continues counting from the higher value.
        checkPayStatusCount++;
        mHandler.removeCallbacks(reTryCheckPayStatusRunnable);
    }

    private void requestIsFinish() {
        // Clears the guard before sending, then asks the presenter with the payment number and the
        // current count. The answer is handled by getIsFinishPay.
        isCheckPayStatusRequesting = false;
        showProgressDialog();
        presenter.getIsFinishPay(mOrderAdd.getPaymentNo(), checkPayStatusCount + "");
    }

}
