/*
 * Shows the buyer's paged order list in a pull-to-refresh list. Creation arguments set the order
 * type, order number and statistics names; a header refresh resets to page 1, and a footer refresh
 * asks the presenter for the next page. Each response lands in getOrderList, which appends to
 * mData, refills the adapter's data from it and toggles the empty view and the no-more state.
 * Bottom-button taps on a row come back through bottomClick, which logs a tap statistic before
 * handing the button to BottomBtnManager. Showing the fragment again, or a BottomBtnBus event
 * while it is visible, scrolls to the top and triggers a fresh load.
 */
package com.wellatra.jx.module.ordermanager.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.order.ButtonVo;
import com.wellatra.jx.frame.pojo.order.OrderInfo;
import com.wellatra.jx.frame.pojo.order.detail.OrderGoodsVo;
import com.wellatra.jx.frame.pojo.order.detail.OrderList;
import com.wellatra.jx.frame.pojo.order.logistics.OrderPackageVo;
import com.wellatra.jx.frame.router.RouterUtil;
import com.wellatra.jx.frame.rxbus.event.BottomBtn.BottomBtnBus;
import com.wellatra.jx.frame.view.ExRecyclerView.ExRecyclerView;
import com.wellatra.jx.module.main.activity.MainActivity;
import com.wellatra.jx.module.ordermanager.BottomBtn.BottomBtnManager;
import com.wellatra.jx.module.ordermanager.adapter.OrderAdapter;
import com.wellatra.jx.module.ordermanager.contract.BuyerOrderListContract;
import com.wellatra.jx.module.ordermanager.presenter.BuyerOrderListPresenter;
import com.wellatra.jx.module.ordermanager.vo.BottomBtnObj;
import com.wellatra.jx.module.ordermanager.vo.BottomClicks;
import com.wellatra.jx.mvp.MvpBaseFragment;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单列表
 */
@PresenterInject(BuyerOrderListPresenter.class)
public class BuyerOrderListFragment extends MvpBaseFragment<BuyerOrderListContract.Presenter> implements BuyerOrderListContract.View {
    /**
     * Argument keys written by newInstance and read back in onCreateView.
     */
    private static final String EXTRA_BUYER_ORDER_STATUS_KEY = "buyerOrderStatus";
    private static final String EXTRA_BUYER_ORDER_TYPE_KEY = "buyerOrderType";
    private static final String EXTRA_BUYER_ORDER_NO_KEY = "buyerOrderNo";
    private static final String EXTRA_ELEMENTID_KEY = "elementid";
    private static final String EXTRA_PAGE_NAME_KEY = "pageName";

    /**
     * These defaults survive only when there is no arguments Bundle; with a Bundle, a missing key
     * sets the field to null.
     */
    private String elementid = "button";
    private String pageName = "BuyerOrderList";
    public static final String DELETE_ORDER = "delete",                //已取消订单删除
            PAYMENT = "pay",                        //付款
            INVITE_FRIENDS = "invitation",            //邀请好友
            GROUPBUY_DETAILS = "ptdetail",            //详情
            CANCEL_ORDER = "cancel",                //取消
            BUY_AGAIN = "buyagain",                    //再次购买
            EXTEND_RECEIPT = "plreceive",            //延长收货
            CONFIRM_RECEIPT = "confirmgoods",        //确认收货
            WATCH_PROGRESS = "watchProgress",        //查看进度
            LOGISTICS = "logistics",                //查看物流
            EVALUATION = "comment",                    //评价
            HAS_EVALUATED = "hasEvaluated",            //已评价
            ORDER_DETAIL = "orderTail";            //查看详情

    /**
     * Order type passed to the presenter and the adapter; the value "4" makes dealOrderInfo split
     * orders into one row per goods item.
     */
    private String type;
    private String orderNo;
    private String buyerOrderStatus;
    /**
     * Orders accumulated across all loaded pages; the adapter's list is refilled from it after
     * every response.
     */
    private List<OrderInfo> mData;
    private ExRecyclerView goodsList;
    private OrderAdapter orderAdapter;
    private boolean isRefresh;
    private LinearLayout emptyLinLay;
    private LinearLayout goodsEmptyView;
    private BottomBtnBus bottomBtnBus;
    private final int REQUEST_REFUND_REQUEST_CODE = 102;
    /**
     * pageNum is the next page to request, reset to 1 on header refresh and advanced only after a
     * non-empty page; pageSize is the page length sent to the server and the threshold for
     * detecting the last page.
     */
    private int pageNum = 1,
            pageSize = 10;

    public static BuyerOrderListFragment newInstance(String buyerOrderStatus, String type, String orderNo, String elementid, String pageName) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_BUYER_ORDER_STATUS_KEY, buyerOrderStatus);
        bundle.putString(EXTRA_BUYER_ORDER_TYPE_KEY, type);
        bundle.putString(EXTRA_BUYER_ORDER_NO_KEY, orderNo);
        bundle.putString(EXTRA_ELEMENTID_KEY, elementid);
        bundle.putString(EXTRA_PAGE_NAME_KEY, pageName);
        BuyerOrderListFragment buyerOrderListFragment = new BuyerOrderListFragment();
        buyerOrderListFragment.setArguments(bundle);
        return buyerOrderListFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_order_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the arguments before super.onCreateView, so type and pageName are set by the time
        // onViewCreated runs initView.
        if (null != getArguments()) {
            buyerOrderStatus = getArguments().getString(EXTRA_BUYER_ORDER_STATUS_KEY);
            type = getArguments().getString(EXTRA_BUYER_ORDER_TYPE_KEY);
            orderNo = getArguments().getString(EXTRA_BUYER_ORDER_NO_KEY);
            elementid = getArguments().getString(EXTRA_ELEMENTID_KEY);
            pageName = getArguments().getString(EXTRA_PAGE_NAME_KEY);
        }
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The null check covers calls made before the view exists; only a change to visible
        // restarts the list from the top.
        if (goodsList != null && !hidden) {
            goodsList.scrollToPosition(0);
            //触发刷新
            goodsList.setOnTopRefresh();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Bus events refresh only while this fragment is visible, so hidden tabs do not reload;
        // the subscription is released in onDestroy.
        bottomBtnBus = new BottomBtnBus(new BottomBtnBus.OnReceiveBtnClickListener() {
            @Override
            public void onReceiveBtnClickData() {
                if (goodsList != null && !isHidden()) {
                    goodsList.scrollToPosition(0);
                    //触发刷新
                    goodsList.setOnTopRefresh();
                }
            }
        });
        initOnClickListener();
    }

    private void initView() {
        // Records pageName as the application's current page, which bottomClick later reads back
        // for statistics.
        JXApplication.getInstance().setPageName(pageName);
        if (mData == null) {
            mData = new ArrayList<>();
        }
        // Clearing here drops orders kept from an earlier view when the fragment's view is
        // recreated.
        mData.clear();
        goodsEmptyView = (LinearLayout) mViewContent.findViewById(R.id.layout);
        emptyLinLay = (LinearLayout) mViewContent.findViewById(R.id.emptyLinLay);
        goodsList = (ExRecyclerView) mViewContent.findViewById(R.id.goodsList);
        goodsList.setItemAnimator(new DefaultItemAnimator());
        goodsList.initialize(1).pinnedEnable(false)
                .setHeaderView(R.layout.uicomponent_header_view)
                .setFooterView(R.layout.uicomponent_footer_view);
        orderAdapter = new OrderAdapter(getActivity(), this);
        orderAdapter.setType(type);
        goodsList.setAdapter(orderAdapter);
        // Header refresh restarts at page 1 with an empty mData; footer refresh requests pageNum,
        // which getOrderList has already advanced past the last loaded page.
        goodsList.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                pageNum = 1;
                mData.clear();
                goodsList.reset();
                requestData();
            }

            @Override
            public void onFooterRefresh() {
                requestData();
            }
        });
        orderAdapter.setBottomClicks(new BottomClicks() {
            @Override
            public void click(BottomBtnObj bottomBtnObj, OrderInfo orderInfo) {
                bottomClick(bottomBtnObj, orderInfo);
            }
        });
        // Comes last, so the refresh listener, adapter and button callback are all in place before
        // the first load starts.
        goodsList.setOnTopRefresh();
    }

    private void initOnClickListener() {
        // Tapping the empty-state layout opens MainActivity with tabContain set to Home.
        emptyLinLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> data = new HashMap<String, Object>();
                data.put("tabContain", "Home");
                RouterUtil.navigation(BuyerOrderListFragment.this.getActivity(), -1, MainActivity.class, data, null);
            }
        });
    }

    private void requestData() {
        // Numbers go to the presenter as strings; for example, the second page of ten sends
        // pageSize "10" and pageNum "2".
        presenter.getOrderList(type, pageSize + "", pageNum + "", orderNo);
    }

    /**
     * Does nothing, neither statistics nor action, when the button or its clickMethodName is
     * missing or empty. The statistics carry type and button_name, plus orderid and the goodsid
     * and skuid of the first goods in the first package when those exist; a button named
     * red_packet is logged under that element id, and any other button under elementid.
     */
    private void bottomClick(BottomBtnObj bottomBtnObj, OrderInfo orderInfo) {
        HashMap<String, String> param = new HashMap<>();
        if (bottomBtnObj != null && !TextUtils.isEmpty(bottomBtnObj.clickMethodName)) {
            param.put("type", bottomBtnObj.getType());
            param.put("button_name", bottomBtnObj.getBtnName());
            if (orderInfo != null) {
                if (orderInfo.getOrderNo() != null) {
                    param.put("orderid", orderInfo.getOrderNo());
                }
                if (orderInfo.getPackageList() != null && orderInfo.getPackageList().size() > 0
                        && orderInfo.getPackageList().get(0).getGoodsList() != null && orderInfo.getPackageList().get(0).getGoodsList().size() > 0) {
                    param.put("goodsid", orderInfo.getPackageList().get(0).getGoodsList().get(0).getGoodsId());
                    param.put("skuid", orderInfo.getPackageList().get(0).getGoodsList().get(0).getSkuId());
                }
            }
            if ("red_packet".equals(bottomBtnObj.getBtnName())) {
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "red_packet", param);
            } else {
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), elementid, param);
            }
            BottomBtnManager.getInstance().init(getCtx()).bottomClick(bottomBtnObj, orderInfo);
        }
    }

    @Override
    public void getOrderList(BaseResponse<OrderList> baseResponse) {
        // Ends the refresh indicator first, whatever the response holds.
        goodsList.onRefreshComplete();
        if (baseResponse != null) {
            OrderList data = baseResponse.getData();
            // Only a non-empty order list counts as a loaded page; mData is cleared for page 1 so
            // that a refresh replaces the list instead of appending to it.
            if (data != null && data.getBuyerOrderList() != null && data.getBuyerOrderList().size() > 0) {
                OrderList orderList = dealOrderInfo(data);
                if (pageNum == 1) {
                    mData.clear();
                }
                mData.addAll(orderList.getBuyerOrderList());
                orderAdapter.getData().clear();
                orderAdapter.getData().addAll(mData);
                orderAdapter.notifyDataSetChanged();
                // Paging checks use the server's order count, not the rows produced by
                // dealOrderInfo. Example: page 3 returns 7 orders, fewer than 10, so loading
                // stops; a first page of 1 or 2 orders also stops, with the no-more hint hidden.
                if (data.getBuyerOrderList().size() < pageSize && pageNum != 1) {
                    goodsList.onLoadNoMoreComplete();
                }
                if (pageNum == 1 && data.getBuyerOrderList().size() <= 2) {
                    goodsList.setIsHideNoLoadMoreHint(true);
                    goodsList.onLoadNoMoreComplete();
                }
                // Advanced only after a non-empty page, so pageNum always names the next page to
                // fetch.
                pageNum++;
                goodsEmptyView.setVisibility(View.GONE);
                goodsList.setVisibility(View.VISIBLE);
            } else {
                // An empty page marks the end of the list; on page 1 it also swaps the list for
                // the empty view.
                goodsList.onLoadNoMoreComplete();
                if (pageNum == 1) {
                    goodsEmptyView.setVisibility(View.VISIBLE);
                    goodsList.setVisibility(View.GONE);
                }
            }
        } else {
            // A null response shows the empty view on any page, even when earlier pages are
            // already loaded.
            goodsEmptyView.setVisibility(View.VISIBLE);
            goodsList.setVisibility(View.GONE);
        }
    }

    /**
     * 处理服务端返回的orderInfo
     *
     * @param response
     * @return
     */
    private OrderList dealOrderInfo(OrderList response) {
        OrderList orderListSort;
        // For type "4", each goods item of each package of each order becomes its own OrderInfo.
        // It carries only the order number, one package holding that single item, and that item's
        // buttons; other order and package fields are not copied. Example: an order with packages
        // of 3 and 1 goods yields 4 rows. Other types return the response unchanged.
        if ("4".equals(type)) {
            orderListSort = new OrderList();
            if (response != null) {
                ArrayList<OrderInfo> newOrderInfoList = new ArrayList<>();
                List<OrderInfo> buyerOrderList = response.getBuyerOrderList();
                for (int i = 0; i < buyerOrderList.size(); i++) {
                    OrderInfo orderInfo = buyerOrderList.get(i);
                    ArrayList<OrderPackageVo> packageList = orderInfo.getPackageList();
                    for (int j = 0; j < packageList.size(); j++) {
                        OrderPackageVo orderPackageVo = packageList.get(j);
                        ArrayList<OrderGoodsVo> goodsList = orderPackageVo.getGoodsList();
                        for (int k = 0; k < goodsList.size(); k++) {
                            OrderInfo newOrderInfo = new OrderInfo();
                            newOrderInfo.setOrderNo(orderInfo.getOrderNo());
                            //orderInfo 数据
                            ArrayList<ButtonVo> newButtonList = new ArrayList<>();
                            //orderPackageVo 数据
                            ArrayList<OrderPackageVo> newPackageVos = new ArrayList<>();
                            OrderPackageVo newOrderPackageVo = new OrderPackageVo();
                            //orderGoodsVo 数据
                            ArrayList<OrderGoodsVo> newOrderGoodsVos = new ArrayList<>();
                            // A null goods item still yields a row, with an empty goods list and
                            // no buttons.
                            if (goodsList.get(k) != null) {
                                newOrderGoodsVos.add(goodsList.get(k));
                                newButtonList.addAll(goodsList.get(k).getButtonList());
                            }
                            newOrderPackageVo.setGoodsList(newOrderGoodsVos);
                            newPackageVos.add(newOrderPackageVo);
                            newOrderInfo.setPackageList(newPackageVos);
                            newOrderInfo.setButtonList(newButtonList);
                            newOrderInfoList.add(newOrderInfo);
                        }
                    }
                }
                orderListSort.setBuyerOrderList(newOrderInfoList);
            }
        } else {
            orderListSort = response;
        }
        return orderListSort;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the BottomBtnBus subscription created in onViewCreated.
        if (bottomBtnBus != null) {
            bottomBtnBus.dispose();
        }
    }
}
