/*
 * Shows a trade-success screen as a pull-to-refresh list: one header entry first, then pages of
 * purchased goods that the presenter fetches. initView reads the JSON "data" extra for a redirect
 * path and an order number, builds the adapter and list, and asks the list for a top refresh.
 * initHeader runs next and wraps that path in the header object. Refresh callbacks call
 * requestEvaluateList, and the presenter answers through getEvaluationOrderList, which appends to
 * mData and copies it into the adapter. pageNum is shared by all of these: it is reset to 1 on a
 * header refresh and advanced after each response.
 */
package com.wellatra.jx.module.ordermanager.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.order.OrderInfo;
import com.wellatra.jx.frame.pojo.order.add.ConfirmOrderTransferData;
import com.wellatra.jx.frame.pojo.order.detail.OrderGoodsVo;
import com.wellatra.jx.frame.pojo.order.detail.OrderList;
import com.wellatra.jx.frame.pojo.order.logistics.OrderPackageVo;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.ExRecyclerView.ExRecyclerView;
import com.wellatra.jx.frame.view.moredropdownview.MoreDropDownView;
import com.wellatra.jx.module.ordermanager.adapter.EvaluationAdapter;
import com.wellatra.jx.module.ordermanager.contract.TradeSuccessContract;
import com.wellatra.jx.module.ordermanager.presenter.TradeSuccessPresenter;
import com.wellatra.jx.module.ordermanager.vo.BottomBtnObj;
import com.wellatra.jx.module.ordermanager.vo.BottomClicks;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.ArrayList;
import java.util.List;

@PresenterInject(TradeSuccessPresenter.class)
public class TradeSuccessActivity extends MvpBaseActivity<TradeSuccessContract.Presenter> implements TradeSuccessContract.View {

    private MoreDropDownView moreDropDownView;
    private ExRecyclerView evaluateList;
    private EvaluationAdapter orderAdapter;
    /**
     * Page 1 is the only page that adds the header entry. initData advances this after every
     * response, including one with no data.
     */
    private int pageNum = 1;
    /**
     * Sent as the page size. A page that returns fewer goods than this marks the list as having no
     * more pages.
     */
    private int pageSize = 10;
    /**
     * Holds every row loaded so far across pages. The adapter's own list is cleared and refilled
     * from it on each response.
     */
    private List<Object> mData;
    private ConfirmOrderTransferData headerData;
    private String segue;
    /**
     * Passed unchanged as the first argument of each presenter request.
     */
    private int type = 3;
    private String mOrderNo;
    private TextView titleTxtView;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_trade_success;
    }

    @Override
    public void initMvpUi() {
        super.initMvpUi();
        initView();
        // Must run after initView, because segue is only read from the intent there; in the other
        // order the header would get a null finish-pay URL.
        initHeader();
    }

    private void initHeader() {
        headerData = new ConfirmOrderTransferData();
        headerData.setFinishPayUrl(segue);
    }

    private void initView() {
        if (getIntent() != null) {
            String data = getIntent().getStringExtra("data");
            ConfirmOrderTransferData param = WJSON.parseObject(data,ConfirmOrderTransferData.class);
            // When parsing yields null, segue and mOrderNo stay null, and requests are sent with a
            // null order number.
            if (param != null) {
                segue = param.getFinishPayUrl();
                mOrderNo = param.getOrderNo();
            }
        }
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        titleTxtView.setText("交易成功");
        moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        moreDropDownView.setVisibility(View.VISIBLE);
        mData = new ArrayList<>();

        orderAdapter = new EvaluationAdapter(this);
        orderAdapter.setBottomClicks(new BottomClicks() {
            @Override
            public void click(BottomBtnObj bottomBtnObj, OrderInfo orderInfo) {
                bottomClick(bottomBtnObj, orderInfo);
            }
        });
        evaluateList = (ExRecyclerView) findViewById(R.id.evaluateList);
        evaluateList.initialize(1).pinnedEnable(false).setHeaderView(R.layout.uicomponent_header_view).setFooterView(R.layout.uicomponent_footer_view);
        evaluateList.setAdapter(orderAdapter);
        evaluateList.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                // Clears the rows and restarts at page 1, so the header is added once again and no
                // goods appear twice.
                evaluateList.reset();
                mData.clear();
                pageNum = 1;
                requestEvaluateList();
            }

            @Override
            public void onFooterRefresh() {
                // Loads the next page with the current pageNum, without resetting anything.
                requestEvaluateList();
            }
        });
        evaluateList.setOnTopRefresh();
    }


    @Override
    public void getOrderList(BaseResponse<OrderList> baseResponse) {

    }

    @Override
    public void getEvaluationOrderList(BaseResponse<OrderPackageVo> baseResponse) {
        // Ends the refresh indicator first, whatever the response holds.
        evaluateList.onRefreshComplete();
        if (baseResponse.getData() != null) {
            OrderPackageVo data = baseResponse.getData();
            // When Util.isEmpty reports the message as empty, "" is stored instead.
            headerData.setAppraiseMessage(Util.isEmpty(data.getAppraiseMessage()) ? "" : data.getAppraiseMessage());
            initData(data);
            // Example: 7 goods (fewer than 10) stops further loading; exactly 10 leaves it open. A
            // null goods list does not trigger this.
            if (data.getGoodsList() != null && data.getGoodsList().size() < pageSize) {
                evaluateList.onLoadNoMoreComplete();
            }
        } else {
            // Still runs initData, so the header shows on page 1 and pageNum advances even without
            // data.
            initData(null);
            evaluateList.onLoadMoreComplete();
        }
    }

    /**
     * Adds the header on page 1, flags the first goods item of this page, and appends the page. It
     * then replaces the adapter's list with all of mData. The flag is set on the first item of
     * every page, not only the first overall.
     */
    private void initData(OrderPackageVo orderPackageVo) {
        if (pageNum == 1) {
            mData.add(headerData);
        }
        if (orderPackageVo != null && orderPackageVo.getGoodsList() != null && orderPackageVo.getGoodsList().size() > 0) {
            orderPackageVo.getGoodsList().get(0).setFrsitItem(true);
            mData.addAll(orderPackageVo.getGoodsList());
        }
        if (orderAdapter != null && mData != null) {

            orderAdapter.getData().clear();
            orderAdapter.getData().addAll(mData);
            orderAdapter.notifyDataSetChanged();
            // Advances only inside this branch; both objects are created in initView before any
            // request is sent.
            pageNum++;
        }
    }

    private void requestEvaluateList() {
        // Page size and page number are sent as strings.
        presenter.getEvaluationOrderList(type, pageSize + "", pageNum + "", mOrderNo);
    }

    private void bottomClick(BottomBtnObj bottomBtnObj, OrderInfo orderInfo) {
        // Only a button whose clickMethodName is "comment" has any effect.
        if ("comment".equals(bottomBtnObj.clickMethodName)) {
            appendComment(bottomBtnObj);
        }
    }

    private void appendComment(BottomBtnObj bottomBtnObj) {
        // Navigates to the segue and closes this screen. An empty segue leaves the screen open.
        if (!TextUtils.isEmpty(bottomBtnObj.getSegue())) {
            RouterUtil.navigation(this, bottomBtnObj.getSegue());
            finish();
        }
    }

}
