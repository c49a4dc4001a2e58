/*
 * Shows a paged list of page components and may open a coupon popup. On creation it logs a page
 * view, reads the page id from the "data" extra, sets up the recycler view with its refresh
 * listeners, and asks the presenter whether to show a coupon popup. A header refresh restarts at
 * page 1 and clears the list. A footer refresh asks for the next page. Every page result is added
 * to mDatas, and the whole list is copied into the adapter.
 */
package com.wellatra.jx.module.Maps.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.PopReceive.PopReceiveVO;
import com.wellatra.jx.frame.pojo.home.HomePageInfoVO;
import com.wellatra.jx.frame.pojo.maps.ComponentInfoVO;
import com.wellatra.jx.frame.view.ExRecyclerView.ExRecyclerView;
import com.wellatra.jx.module.Maps.contract.PageDetailContract;
import com.wellatra.jx.module.home.adapter.MapsAdapter;
import com.wellatra.jx.module.home.popmanager.homecoupon.PopReceiveCouponDialog;
import com.wellatra.jx.mvp.MvpBaseActivity;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;
import com.wellatra.library.groups.wjson.WJSON;

import java.util.ArrayList;
import java.util.List;

public class PageDetailActivity extends MvpBaseActivity<PageDetailContract.Presenter> implements PageDetailContract.View {

    /**
     * Holds formatted items from every page loaded since the last header refresh; the adapter's
     * list is rebuilt from it after each response.
     */
    private List<Object> mDatas = new ArrayList<>();
    private MapsAdapter mapsAdapter;
    private int  mPageId;

    /**
     * Stays 0 until a header refresh sets it to 1, and is only incremented after a page arrives,
     * so it always names the next page to request.
     */
    private int mCurrentPageNum;   //当前请求的页码
    private int mPageSize = 10;    //每个页面数据个数
    private int mTotalPageNum = 1; //总页面数
    private TextView mTitleTxtView;

    private ExRecyclerView mRecyclerView;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_maps;
    }

    @Override
    public void initMvpUi() {
        super.initMvpUi();

        StatisticsClient.getInstance().viewStatistic(JXApplication.getInstance().getPageName(), "pv", null);

        init();
    }

    private void init(){

        mRecyclerView = (ExRecyclerView)findViewById(R.id.erv_maps);

        mTitleTxtView = (TextView)findViewById(R.id.titleTxtView);

        // getData must run before initData, because initData sends mPageId to the presenter;
        // without the extra, mPageId stays 0 and the presenter only reports an error.
        getData();
        initView();

        initData();

    }

    private void   getData(){

        if(getIntent()!=null){

            String data = getIntent().getStringExtra("data");

            if(!TextUtils.isEmpty(data)){
                HomePageInfoVO homePageInfoVO = WJSON.parseObject(data, HomePageInfoVO.class);
                // Assumes the "data" extra is valid JSON for HomePageInfoVO; a parse result of
                // null would fail here.
                mPageId = homePageInfoVO.getPageId();
            }

        }
    }

    private void   initData(){

        presenter.getPopReceiveCouponDialog(mPageId);
    }

    private void   initView(){

        mapsAdapter = new MapsAdapter(this);

        mRecyclerView.initialize(2).pinnedEnable(false).setHeaderView(R.layout.uicomponent_header_view)
                .setFooterView(R.layout.uicomponent_footer_view);

        mRecyclerView.setAdapter(mapsAdapter);

        mRecyclerView.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {

                mCurrentPageNum = 1;
                // The old items are cleared before page 1 is requested, so a refresh does not add
                // duplicates to the list.
                mDatas.clear();
                mRecyclerView.reset();
                presenter.getPageInfo(mPageId, mPageSize, mCurrentPageNum);
            }

            @Override
            public void onFooterRefresh() {

                presenter. getPageInfo(mPageId,mPageSize, mCurrentPageNum);
            }
        });

        mRecyclerView.setOnTopRefresh();
    }

    @Override
    public void   onGetPageInfo(BaseResponse<HomePageInfoVO> response){


        if(response!=null && response.getData()!=null){

            mapsAdapter.setPageId(response.getData().getPageId());
            mTotalPageNum = response.getData().getTotalPageNum();

            List<ComponentInfoVO> components = response.getData().getComponents();

            // Items are formatted one page at a time and then added, so the adapter always gets
            // the whole list and not only the newest page.
            mDatas.addAll(mapsAdapter.formatData(components));
            mapsAdapter.getInfoList().clear();
            mapsAdapter.getInfoList().addAll(mDatas);
            mapsAdapter.notifyDataSetChanged();

            // The title is set only from the first page, so later pages cannot replace it.
            if(response.getData().getCurrentPageNum() == 1){

                mTitleTxtView.setText(response.getData().getPageTitle());
            }

            // 已到最后一页，不再加载更多
            if(mCurrentPageNum >= response.getData().getTotalPageNum() ){
                mRecyclerView.onLoadNoMoreComplete();
            }

            mCurrentPageNum++;

        }else{
            // A null response or null data, which also comes from the presenter's failure path,
            // stops further loading.
            mRecyclerView.onLoadNoMoreComplete();
        }
    }

    @Override
    public void   onGetPopReceiveCouponDialog(BaseResponse<PopReceiveVO> response){

        // The popup opens only when the server sets isPop to 1.
        if(response!=null && response.getData()!=null && response.getData().getIsPop()==1){

            //单独弹窗
            response.getData().setIsSingleRequest(1);

            Intent it = new Intent(this,PopReceiveCouponDialog.class);
            response.getData().setPageId(mPageId);
            // Needed because the dialog activity is started from the application context and not
            // from this activity.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            it.putExtra("data",response.getData());
            JXApplication.getInstance().startActivity(it);
        }
    }

}
