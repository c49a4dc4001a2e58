/*
 * Shows a paged list of goods for one page component, with the request read as JSON from the
 * "data" intent extra. onCreate parses that extra and then sets up the ExRecyclerView. A header
 * refresh resets paging, and a footer refresh asks for the next page, both through the presenter.
 * The presenter answers in onGetComponentMoreGoods. That method adds the new rows to mDatas,
 * copies the whole list into the adapter and advances pageNum. The first onResume starts a top
 * refresh, which loads page 1.
 */
package com.wellatra.jx.module.more.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.maps.ComponentInfoVO;
import com.wellatra.jx.frame.pojo.maps.ComponetRequestVO;
import com.wellatra.jx.frame.pojo.maps.GoodsInfoVO;
import com.wellatra.jx.frame.pojo.more.MoreInfoVO;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.ExRecyclerView.ExRecyclerView;
import com.wellatra.jx.module.more.adapter.ExamineMoreAdapter;
import com.wellatra.jx.module.more.contract.ExamineContract;
import com.wellatra.jx.module.more.presenter.ExaminePresenter;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.ArrayList;
import java.util.List;

//使用@PresenterInject注解
@PresenterInject(ExaminePresenter.class)
public class ExamineMoreActivity extends MvpBaseActivity<ExamineContract.Presenter> implements ExamineContract.View {
    private TextView mTitleView;
    private ExRecyclerView mListView;
    private ExamineMoreAdapter mExamineMoreAdapter;
    /**
     * All rows loaded so far, in page order: an optional title entry first, then goods. The header
     * refresh clears it.
     */
    private List<Object> mDatas = new ArrayList<>();
    private int pageId;
    private int componentId;
    /**
     * The default of 10 is replaced by the request's pageSize when getData accepts the parameters.
     */
    private int pageSize = 10;
    /**
     * 1-based number of the next page to request. It is advanced only after a response that
     * carries data.
     */
    private int pageNum = 1;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_more;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData();
        initTitle();
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsClient.getInstance().viewStatistic(JXApplication.getInstance().getPageName(), "pv", null);
        // The automatic first load happens on the first resume only, so coming back to the
        // activity does not reload the list.
        if (isFirst) {
            mListView.setOnTopRefresh();
            isFirst = false;
        }
    }

    private void getData() {
        String str = getIntent().getStringExtra("data");
        ComponetRequestVO componetRequestVO = WJSON.parseObject(str, ComponetRequestVO.class);
        // Accepted when at least one id is nonzero. For example, pageId 0 with componentId 5
        // passes, but both 0 shows the toast and finishes.
        if (componetRequestVO != null && (componetRequestVO.getPageId() != 0 || componetRequestVO.getComponentId() != 0)) {
            pageId = componetRequestVO.getPageId();
            componentId = componetRequestVO.getComponentId();
            pageSize = componetRequestVO.getPageSize();
        } else {
            ToastUtil.showCenter(this, "参数异常");
            finish();
        }
    }

    private void initTitle() {
        mTitleView = (TextView) findViewById(R.id.titleTxtView);
    }

    private void initRecyclerView() {
        mListView = (ExRecyclerView) findViewById(R.id.list_more);
        mExamineMoreAdapter = new ExamineMoreAdapter(this);

        mListView.initialize(2).setHeaderView(R.layout.uicomponent_header_view).setFooterView(R.layout.uicomponent_footer_view);
        mListView.setAdapter(mExamineMoreAdapter);
        mListView.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                // Paging and stored rows are reset before the request, so the response rebuilds
                // the list from page 1.
                pageNum = 1;
                mDatas.clear();
                mListView.reset();
                presenter.getComponentMoreGoods(pageId, componentId, pageSize, pageNum, "");
            }

            @Override
            public void onFooterRefresh() {
                // Uses the pageNum already advanced by the previous response, so each footer load
                // asks for the following page.
                presenter.getComponentMoreGoods(pageId, componentId, pageSize, pageNum, "");
            }
        });
    }


    private boolean isFirst = true;

    @Override
    public void onGetComponentMoreGoods(BaseResponse<MoreInfoVO> response) {
        // The refresh indicator is stopped first, whatever the outcome.
        mListView.onRefreshComplete();
        // With no data, the list is marked as having no more pages and pageNum stays unchanged.
        if (response == null || response.getData() == null) {
            mListView.onLoadNoMoreComplete();
            return;
        }
        initData(response);
        // The adapter's list is replaced with a full copy of mDatas, not appended to.
        mExamineMoreAdapter.getData().clear();
        mExamineMoreAdapter.getData().addAll(mDatas);
        mExamineMoreAdapter.notifyDataSetChanged();
        // Example with totalPageNum 3: pages 1 and 2 pass this check, page 3 gives 3 >= 3 and
        // marks no more, and pageNum then becomes 4.
        if (pageNum >= response.getData().getTotalPageNum()) {
            mListView.onLoadNoMoreComplete();
        }
        pageNum++;

    }

    private void initData(BaseResponse<MoreInfoVO> response) {

        if (response.getData().getTitleInfo() != null) {
            ComponentInfoVO componentInfoVO = new ComponentInfoVO();
            componentInfoVO.setTitleInfo(response.getData().getTitleInfo());
            // The title entry is stored only on page 1, so it appears once at the top. The adapter
            // flag is still set on every page that has titleInfo.
            if (pageNum == 1) {
                mDatas.add(componentInfoVO);
            }
            mExamineMoreAdapter.setHasTitleView();
        }
        // An empty title clears the text instead of keeping an earlier one.
        if (!Util.isEmpty(response.getData().getTitle())) {
            mTitleView.setText(response.getData().getTitle());
        } else {
            mTitleView.setText("");
        }
        // Every goods item is given the response-level ratio before it is stored.
        for (GoodsInfoVO goodsInfoVO : response.getData().getGoodsList()) {
            goodsInfoVO.setRatio(response.getData().getRatio());
        }
        mDatas.addAll(response.getData().getGoodsList());
    }

}
