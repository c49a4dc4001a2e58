/*
 * A home page fragment that shows paged component data from a presenter in a two-column recycler
 * list, fades in a compact title bar as the list scrolls, and manages a quick-login entry icon and
 * popup requests. A header refresh resets the page counter and mDatas, and each successful
 * response appends formatted components to mDatas and copies them into the adapter. A failed or
 * empty first page swaps the list for a no-network view whose button triggers a fresh top refresh.
 * A DialogStateBus listener decides from popup data whether the quick-login icon may show, and
 * onResume shows it only to signed-out users.
 */
package com.wellatra.jx.module.home.Fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.common.Constants;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.home.HomePageInfoVO;
import com.wellatra.jx.frame.pojo.maps.ComponentInfoVO;
import com.wellatra.jx.frame.pojo.speedylogin.SpeedyLoginVO;
import com.wellatra.jx.frame.rxbus.event.dialog.DialogStateBus;
import com.wellatra.jx.frame.sp.UserInfoSP;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.ExRecyclerView.ExRecyclerView;
import com.wellatra.jx.module.home.adapter.MapsAdapter;
import com.wellatra.jx.module.home.contract.HomeContract;
import com.wellatra.jx.module.home.popmanager.PopActivityManager;
import com.wellatra.jx.module.home.presenter.HomePresenter;
import com.wellatra.jx.mvp.MvpBaseFragment;
import com.wellatra.jx.mvp.PresenterInject;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse;

import java.util.ArrayList;
import java.util.List;

@PresenterInject(HomePresenter.class)
public class HomeFragment extends MvpBaseFragment<HomeContract.Presenter> implements View.OnClickListener, HomeContract.View {
    private ExRecyclerView mRecylcerView;
    private MapsAdapter mapsAdapter;
    private LinearLayout mHomeTitle;
    private RelativeLayout mRLNetworkLess, mHomeTitleSmall;
    private TextView mTVRefreshPage;
    /**
     * All loaded pages in order; the adapter's list is rebuilt from it after each successful
     * response and it is cleared on header refresh.
     */
    private List<Object> mDatas = new ArrayList<Object>();

    /**
     * mCurrentPageNum is the next page to request: set to 1 on header refresh and incremented
     * after each page that returns data.
     */
    private int mPageSize = 10, mTotalPageNum = 1, mCurrentPageNum, mPageId = Constants.PAGE_ID.HOME_PAGE_ID;
    private float curAlpha;
    /**
     * distance is the scroll range in pixels (50dp) over which the compact title fades in.
     */
    private int scrollDistance = 0, distance;
    private DialogStateBus dialogStateBus;
    /**
     * Set by the dialog bus listener and read in onResume to decide whether the quick-login icon
     * may show.
     */
    private boolean isDisplayLogin;
    private ImageDraweeView mSpeedyRegisterIcon;
    /**
     * Starts true, is cleared after the first popup request and is set again by logOut.
     */
    private boolean mIsNeedRequestSpeedyLogin = true;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the quick-login type is handled; non-null data enables the icon and loads its
        // image, anything else disables it.
        dialogStateBus = new DialogStateBus(new DialogStateBus.OnReceiveDialogListener() {
            @Override
            public void onReceiveDialogData(int type, Class<?> className, BaseResponse resultInfoModelVO) {
                switch (type) {
                    case PopActivityManager.POP_INDEX_SPEEDY_LOGIN:   //快速登陆
                        if (resultInfoModelVO != null && resultInfoModelVO.getData() != null) {
                            isDisplayLogin = true;
                            SpeedyLoginVO speedyLoginVO = (SpeedyLoginVO) resultInfoModelVO.getData();
                            ImageLoader.getInstance().displayImage(speedyLoginVO.getIndexNewGiftImg(), mSpeedyRegisterIcon, new DisplayImageOptions.Builder(getCtx()).build());
                        } else {
                            isDisplayLogin = false;
                        }
                        break;
                }
            }
        });
        initView();
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home;
    }
    @Override
    public void logOut() {
        super.logOut();
        mIsNeedRequestSpeedyLogin = true;
    }

    /**
     * initNetworkLess runs before initRecyclerView, whose initial top refresh leads to callbacks
     * that toggle mRLNetworkLess; initDialog binds mSpeedyRegisterIcon, which onResume and onPause
     * use.
     */
    private void initView() {
        initTitleView();
        initNetworkLess();
        initRecyclerView();
        initDialog();
    }


    /***
     *  初始化弹窗
     */
    private void initDialog() {
        mSpeedyRegisterIcon = (ImageDraweeView) getView().findViewById(R.id.sdv_speedy_register);
        mSpeedyRegisterIcon.setOnClickListener(this);
        // While signed out and armed, the quick-login request is reset; otherwise the quick-login
        // slot is registered with no data.
        if (!UserInfoSP.getInstance().hasSignIn() && mIsNeedRequestSpeedyLogin) {
            PopActivityManager.getInstance().resetRequestSpeedyDialog();
        } else {
            PopActivityManager.getInstance().registerPopActivity(PopActivityManager.POP_INDEX_SPEEDY_LOGIN, null, null);
        }
        mIsNeedRequestSpeedyLogin = false;
        // The coupon popup is requested for the home page id every time this runs.
        PopActivityManager.getInstance().requestPopReceiveCoupon(mPageId);
    }

    private void initNetworkLess() {
        mRLNetworkLess = (RelativeLayout) getView().findViewById(R.id.rl_netless_background);
        mTVRefreshPage = (TextView) getView().findViewById(R.id.tv_refresh_page);
        mTVRefreshPage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Scrolls to the top, then starts a header refresh, which resets the page number
                // to 1.
                mRecylcerView.scrollToPosition(0);
                mRecylcerView.setOnTopRefresh();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is read back when tap statistics are sent from onClick.
        JXApplication.getInstance().setPageName(this.getClass().getSimpleName());
        if (!UserInfoSP.getInstance().hasSignIn() && isDisplayLogin) {//如果当前用户处于非登录状态 并且isDisplayLogin == true 则显示入口图标
            mSpeedyRegisterIcon.setVisibility(View.VISIBLE);
        } else {
            mSpeedyRegisterIcon.setVisibility(View.GONE);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, repeats the popup logic of initDialog with the same flag.
        if (!hidden) {
            JXApplication.getInstance().setPageName(this.getClass().getSimpleName());
            if (!UserInfoSP.getInstance().hasSignIn() && mIsNeedRequestSpeedyLogin) {
                PopActivityManager.getInstance().resetRequestSpeedyDialog();
            } else {
                PopActivityManager.getInstance().registerPopActivity(PopActivityManager.POP_INDEX_SPEEDY_LOGIN, null, null);
            }
            mIsNeedRequestSpeedyLogin = false;
            PopActivityManager.getInstance().requestPopReceiveCoupon(mPageId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The icon is hidden on pause, and onResume decides again whether it may show.
        mSpeedyRegisterIcon.setVisibility(View.GONE);
    }

    /*****************************************************
     * *****************title部分***************************
     ******************************************************/
    private void initTitleView() {
        distance = Util.dp2px(getActivity(), 50);
        curAlpha = 0;
        mHomeTitleSmall = (RelativeLayout) getView().findViewById(R.id.ll_home_title_small);
    }


    private void initRecyclerView() {
        mRecylcerView = (ExRecyclerView) getView().findViewById(R.id.rv_product_list);
        mapsAdapter = new MapsAdapter(getActivity());
        int column = 2;
        mRecylcerView.initialize(column).pinnedEnable(false).setHeaderView(R.layout.uicomponent_header_view).setFooterView(R.layout.uicomponent_footer_view);

        mRecylcerView.setAdapter(mapsAdapter);
        mRecylcerView.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                // A header refresh restarts from page 1 with an empty list before requesting.
                mCurrentPageNum = 1;
                mDatas.clear();
                mRecylcerView.reset();
                presenter.getHomePageInfo(mPageId, mPageSize, mCurrentPageNum);
            }

            @Override
            public void onFooterRefresh() {
                // Requests mCurrentPageNum, which was already advanced by the last successful
                // page.
                presenter.getHomePageInfo(mPageId, mPageSize, mCurrentPageNum);
            }
        });

        // Triggers the first load.
        mRecylcerView.setOnTopRefresh();
        mRecylcerView.setOnExScrollListener(new ExRecyclerView.OnExScrollListener() {
            int totaldy = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                final int firstVisiblePosition = ((ExRecyclerView) recyclerView).getFirstVisiblePosition();
                // 如果第一个可见项 等于 第一个有效item
                if (firstVisiblePosition == ((ExRecyclerView) recyclerView).getFirstItemPosition()) {
                    View firstChild = recyclerView.getChildAt(((ExRecyclerView) recyclerView).getFirstItemPosition());
                    int top = firstChild.getTop();
                    if (top < distance && !((ExRecyclerView) recyclerView).isOnTop()) {
                        // Alpha grows as the first item moves up, e.g. distance 150px and top 60
                        // gives (150-60)/150 = 0.6; a top at or beyond distance, or a list at its
                        // top, gives 0.
                        curAlpha = (float) ((distance - top) / (distance * 1.0));
                    } else {
                        curAlpha = 0;
                    }

                    mHomeTitleSmall.setAlpha(curAlpha);

                    // At alpha 0 the bar is hidden entirely rather than left transparent.
                    setTabLayoutState(curAlpha > 0);
                } else if (firstVisiblePosition > ((ExRecyclerView) recyclerView).getFirstItemPosition()) {
                    // Once the first item has scrolled past, the bar is fully opaque.
                    mHomeTitleSmall.setAlpha(1);
                    mHomeTitleSmall.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setTabLayoutState(boolean isTabShow) {
        if (isTabShow) {
            mHomeTitleSmall.setVisibility(View.VISIBLE);
        } else {
            mHomeTitleSmall.setVisibility(View.GONE);
        }
    }


    @Override
    public void onGetHomePageInfo(BaseResponse<HomePageInfoVO> homePageInfoVOBaseResponse) {
        // Refresh state is ended on both success and failure so the list can load again.
        mRecylcerView.onRefreshComplete();
        initHomePageInfo(homePageInfoVOBaseResponse);
    }

    @Override
    public void onGetHomePageInfoFailed(BaseResponse<HomePageInfoVO> homePageInfoVOBaseResponse) {
        mRecylcerView.onRefreshComplete();
        // Only a failed first page replaces the list; later failures keep the shown content.
        if (mCurrentPageNum == 1) {
            mRecylcerView.setVisibility(View.GONE);
            mRLNetworkLess.setVisibility(View.VISIBLE);
        }
    }

    /***
     * 首页数据改动后更新页面
     *
     * @param data
     */
    private void initHomePageInfo(BaseResponse<HomePageInfoVO> data) {
        if (data != null) {
            // A response without a data body changes nothing, including the page counter.
            if (data.getData() != null) {
                mRecylcerView.setVisibility(View.VISIBLE);
                mRLNetworkLess.setVisibility(View.GONE);
                mapsAdapter.setPageId(data.getData().getPageId());
                mTotalPageNum = data.getData().getTotalPageNum();
                // The first page gets a title component built from the page title in front of its
                // components.
                if (mCurrentPageNum == 1) {
                    ComponentInfoVO componentInfoVO = new ComponentInfoVO();
                    componentInfoVO.setTitle(data.getData().getPageTitle());
                    componentInfoVO.setComponentType(Constants.COMPONENT_CONSTANT.HOME_PAGE_TITLE_VIEW);
                    mDatas.add(componentInfoVO);
                }
                List<ComponentInfoVO> vos = data.getData().getComponents();
                mDatas.addAll(mapsAdapter.formatData(vos));
                // The adapter's list is replaced by a full copy of mDatas, not appended to.
                mapsAdapter.getInfoList().clear();
                mapsAdapter.getInfoList().addAll(mDatas);

                mapsAdapter.notifyDataSetChanged();
                // When the current page reaches the total, e.g. page 3 of 3, loading more is
                // stopped.
                if (mCurrentPageNum >= data.getData().getTotalPageNum()) {
                    mRecylcerView.onLoadNoMoreComplete();
                }
                mCurrentPageNum++;
            }
        } else {
            if (mCurrentPageNum == 1) {
                mRecylcerView.setVisibility(View.GONE);
                mRLNetworkLess.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sdv_speedy_register) {
            // Records a "new_gift" tap under the current page name, then requests the quick-login
            // dialog again.
            StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "new_gift", null);
            PopActivityManager.getInstance().resetRequestSpeedyDialog();
        }
    }
}
