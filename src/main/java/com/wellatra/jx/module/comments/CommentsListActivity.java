/*
 * Shows a paged list of reviews for one product, filtered by a review type that the header tabs
 * can change. onCreate reads the goods id and optional type from the "data" extra, logs a page
 * view and requests page 1. A footer pull raises pageIndex and requests the next page, and a tab
 * change resets to page 1. Each answer comes back through onAppraisalListResult, which replaces
 * the adapter data on page 1 and appends comments on later pages. pageIndex is shared between the
 * request and the result handler, so each result is read against the page that was asked for.
 */
package com.wellatra.jx.module.comments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.goods.comments.CommentInfo;
import com.wellatra.jx.frame.pojo.goods.comments.GoodsComments;
import com.wellatra.jx.frame.util.ToastUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.ExRecyclerView.ExRecyclerView;
import com.wellatra.jx.module.comments.adapter.CommentListAdapter;
import com.wellatra.jx.module.comments.adapter.viewholder.CommentsHeaderViewHolder;
import com.wellatra.jx.module.comments.contract.CommentListContract;
import com.wellatra.jx.module.comments.presenter.CommentListPresenter;
import com.wellatra.jx.module.photo.PreviewPhotoActivity;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.HashMap;
import java.util.Map;

@PresenterInject(CommentListPresenter.class)
public class CommentsListActivity extends MvpBaseActivity<CommentListContract.Presenter> implements View.OnClickListener, CommentListContract.View {
    private Button backBtn;
    private TextView titleTxtView;
    private ExRecyclerView recyclerView;
    private CommentListAdapter adapter;

    /**
     * 1-based page number of the latest request; raised before a footer load and lowered again if
     * that load fails.
     */
    private int pageIndex = 1;
    /**
     * Also marks the end of the list: a page with fewer comments than this means there are no more
     * pages.
     */
    private int pageSize = 8;

    /**
     * Null when the intent gives no type; passed to the presenter as is, and replaced by the
     * chosen tab's type.
     */
    private Integer mType = null;
    private String mGoodsId = null;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_commts_list;
    }

    @Override
    public void initMvpUi() {
        super.initMvpUi();
        backBtn = findViewById(R.id.backBtn);
        titleTxtView = findViewById(R.id.titleTxtView);
        recyclerView = findViewById(R.id.recyclerView);
        initTitleBar();
        initRecyclerView();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!initData()) {
            ToastUtil.showCenter(this, "参数异常");
            finish();
        } else {
            // The page-view statistic is sent only for a valid launch, before the first request.
            StatisticsClient.getInstance().viewStatistic(JXApplication.getInstance().getPageName(),"pv",null);
            requestData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            default:
                break;
        }
    }

    private boolean initData() {
        boolean result = false;
        Intent intent = getIntent();
        if (intent != null) {
            CommentListVo commentListVo = WJSON.parseObject(intent.getStringExtra("data"), CommentListVo.class);
            // Only the goods id is required; the type may be missing.
            if (commentListVo != null && !Util.isEmpty(commentListVo.getGoodsId())) {
                mGoodsId = commentListVo.getGoodsId();
                mType = commentListVo.getType();
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onAppraisalListResult(BaseResponse<GoodsComments> response) {
        // Called first so the loading indicator stops whatever the result.
        recyclerView.onRefreshComplete();
        if (response != null && response.getData() != null && adapter != null) {
            // Later pages append to the list returned by adapter.getData(). Page 1 replaces the
            // whole data set, which drops results from an earlier type.
            if (pageIndex != 1) {
                if (response.getData().getComments() != null) {
                    adapter.getData().addAll(response.getData().getComments());
                }
            } else {
                adapter.setData(response.getData());
            }
            // With pageSize 8, a page of 5 comments ends paging, while a page of exactly 8 allows
            // another load even if that load comes back empty. A null list does not end paging.
            if (response.getData().getComments()!=null && response.getData().getComments().size() < pageSize) {
                recyclerView.onLoadNoMoreComplete();
            }
            // The list is changed directly, so a full refresh is needed for the appended rows to
            // show.
            adapter.notifyDataSetChanged();
        } else if (pageIndex > 1) {
            // A failed later page takes back the increment from onFooterRefresh, so the next pull
            // asks for the same page again; a failed page 1 leaves pageIndex at 1.
            pageIndex--;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 从大图浏览页返回，关闭大图时上报统计
        JXApplication.getInstance().setPageName(this.getClass().getSimpleName());
        // A result code of PreviewPhotoActivity.CLOSE_CODE (1000) means the image preview was closed.
        if (resultCode == PreviewPhotoActivity.CLOSE_CODE) {
            // The page name is reset first so the close event is recorded under this activity, not
            // the preview page.
            StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(),"close_picture",null);
        }
    }

    private void requestData() {
        presenter.queryAppraisalList(mGoodsId, mType, pageIndex, pageSize);
    }

    private void initTitleBar() {
        titleTxtView.setText("评价");
        backBtn.setOnClickListener(this);
    }

    private void initRecyclerView() {
        adapter = new CommentListAdapter(this);
        recyclerView.initialize(2).pinnedEnable(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setFooterView(R.layout.uicomponent_footer_view);
        recyclerView.setOnExScrollListener(new ExRecyclerView.OnExScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
        recyclerView.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
            }

            @Override
            public void onFooterRefresh() {
                // The page index is raised before the request is sent, and a failed result rolls
                // it back.
                pageIndex++;
                requestData();
            }
        });

        adapter.setOnCatTypeChangeListener(new CommentsHeaderViewHolder.OnCatTypeChangeListener() {
            @Override
            public void onCatTypeChange(CommentInfo curCommentInfo) {
                // With a null CommentInfo the type stays as it was, and the statistic is sent with
                // an empty button name.
                String btnName = "";
                if (curCommentInfo != null) {
                    mType = curCommentInfo.getType();
                    btnName = curCommentInfo.getTitle();
                }
                pageIndex = 1;
                // The list is reset and paging restarts at 1, so the new type's results replace
                // the old ones instead of being appended.
                recyclerView.reset();
                requestData();
                // tab按钮点击统计
                Map<String, String> params = new HashMap<>();
                params.put("buttonname", btnName);
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(),"button",params);
            }
        });
    }
}
