/*
 * Shows a paged list of evaluation rows for an order, and talks to the presenter for both the rows
 * and a header image component. onCreateView reads the order number and type from the arguments
 * before onViewCreated builds the list, so the first request already carries them. Each response
 * goes to getEvaluationOrderList, which adds rows to mData and then copies all of mData into the
 * adapter. mData, pageNum and type are shared by the refresh callbacks, the tab clicks and the
 * response handler. Bottom-button clicks are logged to statistics and then passed to
 * BottomBtnManager.
 */
package com.wellatra.jx.module.ordermanager.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.home.HomePageInfoVO;
import com.wellatra.jx.frame.pojo.maps.ComponentInfoVO;
import com.wellatra.jx.frame.pojo.order.OrderInfo;
import com.wellatra.jx.frame.pojo.order.detail.OrderGoodsVo;
import com.wellatra.jx.frame.pojo.order.logistics.OrderPackageVo;
import com.wellatra.jx.frame.rxbus.event.BottomBtn.BottomBtnBus;
import com.wellatra.jx.frame.view.ExRecyclerView.ExRecyclerView;
import com.wellatra.jx.module.ordermanager.BottomBtn.BottomBtnManager;
import com.wellatra.jx.module.ordermanager.adapter.EvaluationAdapter;
import com.wellatra.jx.module.ordermanager.adapter.viewholder.EvaluationHeadViewHolder;
import com.wellatra.jx.module.ordermanager.contract.EvaluationListContract;
import com.wellatra.jx.module.ordermanager.vo.BottomBtnObj;
import com.wellatra.jx.module.ordermanager.vo.BottomClicks;
import com.wellatra.jx.mvp.MvpBaseFragment;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description : 待评价订单页
 *
 */
public class EvaluationListFragment extends MvpBaseFragment<EvaluationListContract.Presenter> implements EvaluationListContract.View {

    private FrameLayout mFLEvaluationContainer;
    private ExRecyclerView mRVEvaluation;
    private EvaluationAdapter mEvaluationAdapter;

    /**
     * Page id sent with every getExtraImageInfo request, both at start and each time the fragment
     * is shown again.
     */
    private int mPageId = 14;
    /**
     * Page number requested next, counted from 1. It is reset to 1 on a header refresh and
     * advanced only after a page that returned rows.
     */
    private int pageNum = 1;
    /**
     * Rows requested per page, sent as a string. A response with fewer goods than this ends
     * load-more; for example, 7 rows against 10 means the page was the last one.
     */
    private int pageSize = 10;
    /**
     * Filter sent with each list request. It starts from the arguments (0 if there are none) and a
     * tab click overwrites it with the tab index; values 2 and 3 leave out the head row.
     */
    private int type;
    private String orderNo;//评论的订单编号
    private String elementid;
    private String pageName;
    /**
     * Rows from every page loaded so far: an optional OrderPackageVo head holding only the two
     * counts, then OrderGoodsVo rows, or an Integer footer marker when page 1 is empty. Each
     * response rebuilds the adapter's list from this.
     */
    private List<Object> mData = new ArrayList<>();

    private static final String EXTRA_BUYER_ORDER_NO_KEY = "buyerOrderNo";
    private static final String EXTRA_ELEMENTID_KEY = "elementid";
    private static final String EXTRA_PAGE_NAME_KEY = "pageName";
    private static final String EXTRA_TYPE = "type";//待评论和已评论类型
    private static final int ORDER_TYPE_PENDING = 0;//type,待评价，0待评价 1已评价
    private static final int ORDER_TYPE_ALREADY = 1;
    private static final int ORDER_TYPE_SINGLE_ORDER_ALL = 2;//type,0待评价 1已评价 2:商品评价页面
    private static final int ORDER_TYPE_WITHOUT_THIS_ORDER = 3;//type,0待评价 1已评价 3:除本订单所有订单评价


    /**
     * Listener for bottom-button events that scrolls to the top and refreshes. It is created in
     * onViewCreated and disposed in onDestroy.
     */
    private BottomBtnBus bottomBtnBus;

    /**
     * Stores the four values as arguments so they are still there when the fragment is recreated;
     * onCreateView reads them back. A null orderNo is stored as is and later sent unchanged with
     * each list request.
     */
    public static EvaluationListFragment newInstance(String pageName, String elementid, String orderNo, int type) {
        Bundle args = new Bundle();
        args.putString(EXTRA_BUYER_ORDER_NO_KEY, orderNo);
        args.putString(EXTRA_ELEMENTID_KEY, elementid);
        args.putString(EXTRA_PAGE_NAME_KEY, pageName);
        args.putInt(EXTRA_TYPE, type);
        EvaluationListFragment fragment = new EvaluationListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_evaluation;
    }


    /**
     * Reads the arguments before the base class builds the view, so type and orderNo are set
     * before onViewCreated starts loading.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            orderNo = getArguments().getString(EXTRA_BUYER_ORDER_NO_KEY);
            elementid = getArguments().getString(EXTRA_ELEMENTID_KEY);
            pageName = getArguments().getString(EXTRA_PAGE_NAME_KEY);
            type = getArguments().getInt(EXTRA_TYPE);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initview();
        // The listener does nothing while the fragment is hidden, so only the visible instance
        // scrolls and refreshes.
        bottomBtnBus = new BottomBtnBus(new BottomBtnBus.OnReceiveBtnClickListener() {
            @Override
            public void onReceiveBtnClickData() {
                if (mRVEvaluation != null && !isHidden()) {
                    mRVEvaluation.scrollToPosition(0);
                    mRVEvaluation.setOnTopRefresh();
                }
            }
        });
    }

    /**
     * When the fragment is shown again, it fetches the header image again and refreshes from the
     * top. The null check skips calls that come before onViewCreated has set up the list.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mRVEvaluation != null && !hidden) {
            presenter.getExtraImageInfo(mPageId);
            mRVEvaluation.scrollToPosition(0);
            mRVEvaluation.setOnTopRefresh();
        }
    }

    /**
     * Runs from onViewCreated, so getView is set. The header image request goes out before the
     * list is configured.
     */
    private void initview() {
        mRVEvaluation = (ExRecyclerView) getView().findViewById(R.id.rv_evaluation);
        presenter.getExtraImageInfo(mPageId);
        initRecyclerView();
    }

    /**
     * Attaches the adapter, the click listeners and the refresh listener first; setOnTopRefresh is
     * the last step, so everything is in place before the first refresh.
     */
    private void initRecyclerView() {

        mEvaluationAdapter = new EvaluationAdapter(getActivity());

        mEvaluationAdapter.setBottomClicks(new BottomClicks() {
            @Override
            public void click(BottomBtnObj btnObj, OrderInfo orderVo) {
                bottomClick(btnObj, orderVo);
            }
        });

        mEvaluationAdapter.setOnTabClickListener(new EvaluationHeadViewHolder.TabOnClickListener() {
            @Override
            public void onTabClick(int position) {
                // type follows the tab index, so tab 0 asks for the rows logged as tocomment and
                // tab 1 for those logged as commented.
                type = position;
                mEvaluationAdapter.setSelectPos(position);
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), position == 0 ? "tocomment" : "commented", null);
                // The scroll and refresh are posted on the list view to run 300 ms after the tab
                // click.
                mRVEvaluation.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRVEvaluation.scrollToPosition(0);
                        mRVEvaluation.setOnTopRefresh();
                    }
                }, 300);
            }
        });

        mRVEvaluation.setAdapter(mEvaluationAdapter);
        mRVEvaluation.initialize(1).pinnedEnable(false)
                .setHeaderView(R.layout.uicomponent_header_view)
                .setFooterView(R.layout.uicomponent_footer_view);

        mRVEvaluation.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                // A full reload: page 1, an empty mData and a reset list. The response handler
                // adds the head row again on page 1.
                pageNum = 1;
                mData.clear();
                mRVEvaluation.reset();
                requestData();
            }

            @Override
            public void onFooterRefresh() {
                // Load-more sends the current pageNum, which the last non-empty response already
                // moved forward.
                requestData();
            }
        });
        mRVEvaluation.setOnTopRefresh();
    }

    private void requestData() {
        // Sends type, then the page size and number as strings, then the order number. The answer
        // comes back through getEvaluationOrderList.
        presenter.getEvaluationOrderList(type, pageSize + "", pageNum + "", orderNo);
    }

    @Override
    public void getEvaluationOrderList(BaseResponse<OrderPackageVo> vo) {
        // Ends the refresh indicator before anything else, whatever the response holds. Example
        // with rows: pageSize 10 and page 1 returns 7 goods, so mData becomes a head plus 7 rows,
        // load-more ends and pageNum becomes 2.
        mRVEvaluation.onRefreshComplete();
        if (vo != null && vo.getData() != null && vo.getData().getGoodsList() != null && vo.getData().getGoodsList().size() > 0) { //有数据
            ArrayList<OrderGoodsVo> goodsList = vo.getData().getGoodsList();

            if (pageNum == 1) {//如果有订单，返回head数据,单品评价和本单之外不需要head
                if (type != ORDER_TYPE_SINGLE_ORDER_ALL && type != ORDER_TYPE_WITHOUT_THIS_ORDER) {
                    OrderPackageVo headVo = vo.getData();
                    // The head is a new OrderPackageVo carrying only the pending and
                    // already-evaluated counts, not the goods list.
                    OrderPackageVo evaluationHeadInfo = new OrderPackageVo();
                    evaluationHeadInfo.setPendingAppraiseCount(headVo.getPendingAppraiseCount());
                    evaluationHeadInfo.setAlreadyAppraiseCount(headVo.getAlreadyAppraiseCount());
                    mData.add(evaluationHeadInfo);
                }
            }
            mData.addAll(goodsList);
            // The adapter's list is fully replaced from mData rather than appended to, so mData
            // must keep every page loaded so far.
            mEvaluationAdapter.getData().clear();
            mEvaluationAdapter.getData().addAll(mData);
            mEvaluationAdapter.notifyDataSetChanged();
            // A short page ends load-more.
            if (goodsList.size() < pageSize) {
                mRVEvaluation.onLoadNoMoreComplete();
            }
            // Advances only when rows arrived.
            pageNum++;
        } else {//无数据,第一页需要添加空数据
            // Every empty page ends load-more. Only page 1 shows the empty state.
            if (pageNum == 1) {
                if (type != ORDER_TYPE_SINGLE_ORDER_ALL && type != ORDER_TYPE_WITHOUT_THIS_ORDER) {
                    // If there is no response or no data, an empty OrderPackageVo still fills the
                    // head slot, so the head row is always there for types 0 and 1.
                    if (vo != null && vo.getData() != null) { //空时添加head数据
                        OrderPackageVo headVo = vo.getData();
                        OrderPackageVo evaluationHeadInfo = new OrderPackageVo();
                        evaluationHeadInfo.setPendingAppraiseCount(headVo.getPendingAppraiseCount());
                        evaluationHeadInfo.setAlreadyAppraiseCount(headVo.getAlreadyAppraiseCount());
                        mData.add(evaluationHeadInfo);
                    } else { //空时添加head数据
                        mData.add(new OrderPackageVo());
                    }
                }

                //添加空白面
                mData.add(Integer.valueOf(EvaluationAdapter.FOOT_ITEM));

                // At this point mData holds the head (if any) and the Integer footer marker that
                // the adapter shows as the blank page.
                mEvaluationAdapter.getData().clear();
                mEvaluationAdapter.getData().addAll(mData);
                mEvaluationAdapter.notifyDataSetChanged();
            }
            mRVEvaluation.onLoadNoMoreComplete();

        }
    }

    @Override
    public void OnGetExtraImageInfo(BaseResponse<HomePageInfoVO> vo) {
        // Each call, including the repeat calls from onHiddenChanged, replaces the adapter's head
        // component.
        if (null != vo && vo.getData() != null && !vo.getData().getComponents().isEmpty()) {
            HomePageInfoVO pageInfo = vo.getData();
            // Takes the first component as the top-of-page header. An empty components list is
            // skipped.
            ComponentInfoVO componentInfo = pageInfo.getComponents().get(0);//首屏
            mEvaluationAdapter.setEvaluationHead(componentInfo);
        }
    }

    /**
     * 公用的点击方法
     *
     * @param btn       按钮
     * @param orderInfo 当前订单
     */
    private void bottomClick(BottomBtnObj btn, OrderInfo orderInfo) {
        // Buttons without a clickMethodName are ignored and nothing is logged. Otherwise it logs
        // the type, button name, order number and first goods and sku ids, then runs the button
        // action.
        HashMap<String, String> data = new HashMap<>();
        if (btn == null || TextUtils.isEmpty(btn.clickMethodName)) {
            return;
        }
        data.put("type", btn.getType());
        data.put("button_name", btn.getBtnName());

        if (orderInfo != null) {
            if (orderInfo.getOrderNo() != null)
                data.put("orderid", orderInfo.getOrderNo());
            // Only the first goods of the first package is reported. If either list is null or
            // empty, goodsid and skuid are left out of the log.
            if (orderInfo.getPackageList() != null && orderInfo.getPackageList().size() > 0 && orderInfo.getPackageList().get(0).getGoodsList() != null && orderInfo.getPackageList().get(0).getGoodsList().size() > 0) {
                data.put("goodsid", orderInfo.getPackageList().get(0).getGoodsList().get(0).getGoodsId());
                data.put("skuid", orderInfo.getPackageList().get(0).getGoodsList().get(0).getSkuId());
            }
        }
        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "button", data);
        // The statistics event is sent before the button action runs.
        BottomBtnManager.getInstance().init(getCtx()).bottomClick(btn, orderInfo);
    }


    @Override
    public void onDestroy() {
        // Disposes the bus listener and clears the field, so a later event no longer reaches a
        // destroyed fragment.
        super.onDestroy();
        if (bottomBtnBus != null) {
            bottomBtnBus.dispose();
            bottomBtnBus = null;
        }
    }
}
