/*
 * Shows the payment-success screen for one order. The order number comes from the JSON "data"
 * intent extra, and a page-view event is logged. The recycler list shows an order header row
 * followed by recommended-goods data that the presenter fetches page by page. The presenter also
 * answers a coupon request for the same order: a positive answer opens CouponDialog and may show a
 * floating image that repeats the request when tapped. The presenter callbacks getExtraGoodsInfo
 * and getCouponDialogInfo drive every update, using fields that init fills first.
 */
package com.wellatra.jx.module.ordermanager.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.maps.ComponentInfoVO;
import com.wellatra.jx.frame.pojo.maps.ExtraGoodsInfoVo;
import com.wellatra.jx.frame.pojo.order.OrderInfo;
import com.wellatra.jx.frame.pojo.order.add.ConfirmOrderTransferData;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.ExRecyclerView.ExRecyclerView;
import com.wellatra.jx.frame.view.moredropdownview.MoreDropDownView;
import com.wellatra.jx.module.home.popmanager.coupondialog.CouponDialog;
import com.wellatra.jx.module.home.popmanager.coupondialog.vo.CouponTipDialogVO;
import com.wellatra.jx.module.ordermanager.adapter.PaySuccessAdapter;
import com.wellatra.jx.module.ordermanager.contract.PaySuccessContract;
import com.wellatra.jx.module.ordermanager.presenter.PaySuccessPresenter;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 支付成功页面
 */
@PresenterInject(PaySuccessPresenter.class)
public class PaySuccessActivity extends MvpBaseActivity<PaySuccessContract.Presenter> implements PaySuccessContract.View {

    private TextView titleTxtView;
    private MoreDropDownView moreDropDownView;
    private ExRecyclerView recommendList;
    private PaySuccessAdapter paySuccessAdapter;
    /**
     * Raw list rebuilt by initData: index 0 is always orderInfo, and index 1 is the latest
     * extraGoodsInfoVo once one has arrived; it is copied into the adapter rather than shared with
     * it.
     */
    private List list = new ArrayList();
    /**
     * Next page to request; starts at 1, is reset to 1 on pull-down and is advanced only when a
     * response is accepted.
     */
    private int pageNum = 1;
    private String pageSize = "10";
    private String orderNo;
    /**
     * One-element list holding orderNo, passed to the coupon request; stays null when the intent
     * carried no order number.
     */
    private List<String> orderNoList;
    private String finishUrl;
    private OrderInfo orderInfo;
    private ExtraGoodsInfoVo extraGoodsInfoVo;
    private String elementId;
    private ImageDraweeView mCouponRedBag;
    private ComponentInfoVO cinfoVO = null;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_pay_success;
    }

    @Override
    public void initMvpUi() {
        super.initMvpUi();
        init();
    }

    /**
     * getData runs first because initHeader and requestCouponDialog read orderNo and orderNoList,
     * and initView precedes the requests so the callbacks find recommendList and mCouponRedBag
     * already bound.
     */
    private void init() {
        getData();
        initView();
        initMenu();
        initHeader();
        requestRecommend();
        requestCouponDialog();
    }

    private void getData() {
        if(null != getIntent()){
            String data = getIntent().getStringExtra("data");
            if(!TextUtils.isEmpty(data)){
                ConfirmOrderTransferData orderInfo = WJSON.parseObject(data, ConfirmOrderTransferData.class);
                // When the parsed data has no order number, a toast is shown and the screen closes
                // without animation; the page-view below is still sent.
                if(!Util.isEmpty(orderInfo.getOrderNo())){
                    orderNo = orderInfo.getOrderNo();
                    orderNoList = new ArrayList<>();
                    orderNoList.add(orderNo);
                }else{
                    ToastUtil.showCenter(this, "订单号为空！");
                    backNoAnim();
                }
            }
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("orderid", orderNo);
        StatisticsClient.getInstance().viewStatistic(JXApplication.getInstance().getPageName(), "pv", map);
    }

    private void initMenu() {

    }

    private void initHeader() {
        orderInfo = new OrderInfo();
        orderInfo.setOrderNo(orderNo);
    }

    private void initView() {

        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        titleTxtView.setText("支付成功");

        moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        moreDropDownView.setVisibility(View.VISIBLE);

        mCouponRedBag = (ImageDraweeView) this.findViewById(R.id.idv_coupon_redbag);
        mCouponRedBag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getCouponDialogInfo(orderNoList);
            }
        });

        paySuccessAdapter = new PaySuccessAdapter(this);

        recommendList = (ExRecyclerView) findViewById(R.id.recommendList);
        recommendList.initialize(1).pinnedEnable(false).setHeaderView(R.layout.uicomponent_header_view).setFooterView(R.layout.uicomponent_footer_view);
        recommendList.setAdapter(paySuccessAdapter);
        recommendList.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                // Pull-down starts over: the local list is emptied and the list view reset before
                // page 1 is requested again.
                pageNum = 1;
                list.clear();
                recommendList.reset();
                presenter.getExtraGoodsInfo(pageNum + "", pageSize);
            }

            @Override
            public void onFooterRefresh() {
                presenter.getExtraGoodsInfo(pageNum + "", pageSize);
            }
        });
        recommendList.setOnTopRefresh();

    }

    private void initData() {
        // Each call replaces the adapter contents with the header row plus the goods info, so
        // goods data is not appended across pages; the newest response replaces the previous one.
        list.clear();
        list.add(orderInfo);
        if (extraGoodsInfoVo != null) {
            list.add(extraGoodsInfoVo);
        }
        if (paySuccessAdapter != null && list != null) {
            paySuccessAdapter.getData().clear();
            paySuccessAdapter.getData().addAll(list);
            paySuccessAdapter.notifyDataSetChanged();
        }
    }

    private void requestRecommend() {
        presenter.getExtraGoodsInfo(pageNum + "", pageSize);
    }

    private void requestCouponDialog() {
        presenter.getCouponDialogInfo(orderNoList);
    }

    @Override
    public void getExtraGoodsInfo(ExtraGoodsInfoVo infoVO) {
        // The refresh indicator is stopped first so it ends even when the response is rejected or
        // null.
        recommendList.onRefreshComplete();
        if (infoVO != null) {
            // A response whose current page is below the requested page ends loading and keeps the
            // old data: with pageNum 2 and currentPageNum 1, 2 > 1 stops here. Accepting page 1
            // when pageNum is 1 stores it and moves pageNum to 2. A null response skips this and
            // redraws from the stored goods info.
            if (pageNum > infoVO.getCurrentPageNum()) {
                recommendList.onLoadNoMoreComplete();
                return;
            }
            extraGoodsInfoVo = infoVO;
            pageNum++;
        }
        initData();
    }

    @Override
    public void getCouponDialogInfo(BaseResponse<CouponTipDialogVO> response) {
        // A window type of 0, or a missing response or payload, means there is no coupon, and the
        // floating image is hidden.
        if (null != response && null != response.getData() && response.getData().getWindowType() != 0) {
            if (!Util.isEmpty(response.getData().getSuspendImage())) {
                mCouponRedBag.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(response.getData().getSuspendImage(), mCouponRedBag,
                        new DisplayImageOptions.Builder(this).build());
            }
            // The dialog opens for any non-zero window type, even without a suspend image.
            RouterUtil.navigation(this, 0, CouponDialog.class, response.getData(), null);
        } else {
            mCouponRedBag.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The floating image is shown on every return to the foreground and hidden on pause,
        // independent of the last coupon response.
        mCouponRedBag.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCouponRedBag.setVisibility(View.GONE);
    }
}
