/*
 * Pages through the user's refund records with pull-to-refresh and load-more. The activity owns
 * the accumulated list and the next page number. The presenter fetches a page and calls
 * onAftersalesListSuccess, which appends the page, advances the page number and tells the recycler
 * view when no pages remain. Refresh clears the list and restarts from page 1. Load-more requests
 * the current page number, which already points past the last page loaded. The inner adapter reads
 * the same list, so each change is followed by notifyDataSetChanged.
 */
package com.wellatra.jx.module.aftersales.activity;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.refund.AftersalesList;
import com.wellatra.jx.frame.view.ExRecyclerView.BaseRecyclerViewAdapter;
import com.wellatra.jx.frame.view.ExRecyclerView.ExRecyclerView;
import com.wellatra.jx.module.aftersales.contract.AftersalesListContract;
import com.wellatra.jx.module.aftersales.presenter.AftersalesListPresenter;
import com.wellatra.jx.module.aftersales.viewholder.AftersalesViewHolder;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的售后列表: 分页加载退款单, 点击一项进入退款进度
 */
@PresenterInject(AftersalesListPresenter.class)
public class JXAftersalesListActivity extends MvpBaseActivity<AftersalesListPresenter> implements AftersalesListContract.View {

    /**
     * Sent with each request; a page shorter than this is treated as the last.
     */
    private static final int PAGE_SIZE = 10;

    private ExRecyclerView aftersalesRecyclerView;
    private View rl_empty;
    private final List<AftersalesList> datalist = new ArrayList<>();
    /**
     * Number of the next page to request. It starts at 1 and moves on only after a non-empty page
     * arrives.
     */
    private int mCurrentPageNum = 1;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_aftersales_list;
    }

    @Override
    public void initMvpUi() {
        ((TextView) findViewById(R.id.titleTxtView)).setText("我的售后");
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backNoAnim();
            }
        });
        rl_empty = findViewById(R.id.rl_empty);
        aftersalesRecyclerView = (ExRecyclerView) findViewById(R.id.aftersalesRecyclerView);
        // The header view serves pull-to-refresh and the footer view serves load-more; pinned rows
        // are turned off.
        aftersalesRecyclerView.initialize(1)
                .pinnedEnable(false)
                .setHeaderView(R.layout.uicomponent_header_view)
                .setFooterView(R.layout.uicomponent_footer_view);
        aftersalesRecyclerView.setAdapter(new AftersalesAdapter());
        aftersalesRecyclerView.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                // The page number, data and list state are reset before the request, so the reply
                // starts a new list.
                mCurrentPageNum = 1;
                datalist.clear();
                aftersalesRecyclerView.reset();
                presenter.getRefundList(mCurrentPageNum, PAGE_SIZE);
            }

            @Override
            public void onFooterRefresh() {
                // No reset here: the page number already points to the next page, so the reply is
                // appended.
                presenter.getRefundList(mCurrentPageNum, PAGE_SIZE);
            }
        });
        // First load on entering the screen.
        presenter.getRefundList(mCurrentPageNum, PAGE_SIZE);
    }

    @Override
    public void onAftersalesListSuccess(BaseResponse<AftersalesList> listBaseResponse) {
        aftersalesRecyclerView.onRefreshComplete();
        // Missing data and a missing refund list both count as an empty page.
        List<AftersalesList> page = listBaseResponse.getData() == null ? null : listBaseResponse.getData().getRefundList();
        if (page != null && !page.isEmpty()) {
            // Advances only on a non-empty page, so an empty reply leaves the page number
            // unchanged.
            mCurrentPageNum++;
            datalist.addAll(page);
            // E.g. with size 10, a page of 7 rows is appended and load-more is marked finished.
            if (page.size() < PAGE_SIZE) {
                aftersalesRecyclerView.onLoadNoMoreComplete();
            }
        } else {
            // An empty page means nothing more to load, whether or not rows were loaded before.
            aftersalesRecyclerView.onLoadNoMoreComplete();
        }
        // The empty view shows only when no rows at all have been loaded.
        rl_empty.setVisibility(datalist.isEmpty() ? View.VISIBLE : View.GONE);
        aftersalesRecyclerView.getAdapter().notifyDataSetChanged();
    }

    private class AftersalesAdapter extends BaseRecyclerViewAdapter {

        @Override
        public boolean isPinnedItem(int viewType) {
            return false;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(JXAftersalesListActivity.this).inflate(R.layout.adapter_aftersales_item, parent, false);
            // The holder gets the activity along with the row view.
            return new AftersalesViewHolder(itemView, JXAftersalesListActivity.this);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((AftersalesViewHolder) holder).initData(position, datalist);
        }

        @Override
        public int getItemCount() {
            // The row count is the whole accumulated list.
            return datalist.size();
        }
    }
}
