/*
 * Shows the category screen. It asks its presenter for the category menu, and when the menu
 * arrives it builds one tab and one ColumnFragment page per category inside a collapsing app bar.
 * The category count decides between a tab strip with an expand button and a fixed grid, and a
 * dialog lists the categories as well. The tab layout, both grids, the dialog and the shared
 * SortAdapter keep the same selected index, and selecting a tab pushes that index to the others.
 * The app bar's scroll offset decides whether pages can be swiped and whether the collapsed header
 * shows.
 */
package com.wellatra.jx.module.category.fragment;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.application.JXApplication;
import com.wellatra.jx.frame.net.statistics.StatisticsClient;
import com.wellatra.jx.frame.pojo.category.CategoryGoodsList;
import com.wellatra.jx.frame.pojo.category.CategoryList;
import com.wellatra.jx.frame.util.TabLayoutUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.GridViewScrollView;
import com.wellatra.jx.frame.view.NoScrollViewPager;
import com.wellatra.jx.frame.view.behavior.AppBarLayoutHeaderScrollingViewBehavior;
import com.wellatra.jx.module.category.SortDialog;
import com.wellatra.jx.module.category.adapter.CategoryViewPagerAdapter;
import com.wellatra.jx.module.category.adapter.SortAdapter;
import com.wellatra.jx.module.category.contract.CategoryContract;
import com.wellatra.jx.module.category.presenter.CategoryPresent;
import com.wellatra.jx.mvp.MvpBaseFragment;
import com.wellatra.jx.mvp.PresenterInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@PresenterInject(CategoryPresent.class)
public class CategoryFragment extends MvpBaseFragment<CategoryContract.Presenter> implements AppBarLayout.OnOffsetChangedListener, CategoryContract.View {

    private AppBarLayout abl_bar;
    private NoScrollViewPager categoryViewPager;
    /**
     * Holds one page per category, rebuilt in initMenuData in the same order as the tabs, so tab
     * index i and page index i refer to the same category.
     */
    private ArrayList<ColumnFragment> mViewPagerFragments = new ArrayList<>();
    /**
     * Holds the last menu delivered, taken by reference in onCategorMenu; menutapStatistic reads
     * it by tab position.
     */
    private List<CategoryList> menuList = new ArrayList<>();
    private TabLayout mTabLayout = null;
    /**
     * Shared by both grids; its id marks the selected category so the grids highlight the same one
     * as the tabs.
     */
    private SortAdapter sortAdapter = null;
    private SortDialog sortDialog = null;
    private RelativeLayout collapseReLay = null;
    private GridViewScrollView gridView = null;
    /**
     * The single-row grid shown instead of the tab strip when there are at most six categories.
     */
    private GridViewScrollView sgridView = null;

    @Override
    public int getLayoutResId() {

        return R.layout.fragment_category;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound before the menu request goes out, because the response fills them in
        // initMenuData.
        initView();
        presenter.doCategorMenu("");

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            JXApplication.getInstance().setPageName(getClass().getSimpleName());
            StatisticsClient.getInstance().viewStatistic(JXApplication.getInstance().getPageName(), "pv", null);
            // When the fragment is shown again, the menu is requested again only while the list is
            // still empty, so a loaded menu is kept.
            if (menuList==null||(menuList!=null&&menuList.size()<1)){
                presenter.doCategorMenu("");
            }
        }

    }

    /**
     * Binds views and creates the adapter only; listeners and data are attached later in
     * initMenuData, once the menu exists.
     */
    private void initView() {
        abl_bar = mViewContent.findViewById(R.id.abl_bar);
        collapseReLay = mViewContent.findViewById(R.id.collapseReLay);
        categoryViewPager = mViewContent.findViewById(R.id.categoryViewPager);
        sgridView = mViewContent.findViewById(R.id.sgridView);
        gridView = mViewContent.findViewById(R.id.life_gridView);
        sortAdapter = new SortAdapter(getActivity());

    }

    /**
     * Runs on every menu delivery, so it first removes old tabs, pager views and pages before
     * building new ones. With an empty list no tabs or pages are added, and the visibility of the
     * strip and the grid is left as it was.
     */
    private void initMenuData(List<CategoryList> menuList) {
        sortDialog = new SortDialog(getActivity(), menuList);
        abl_bar.addOnOffsetChangedListener(this);
        CoordinatorLayout.LayoutParams appBarLayoutLP = (CoordinatorLayout.LayoutParams) abl_bar.getLayoutParams();
        // Registering with the custom behavior as well lets offset changes that the behavior
        // reports also reach onOffsetChanged.
        if (appBarLayoutLP.getBehavior() != null) {
            if (appBarLayoutLP.getBehavior() instanceof AppBarLayoutHeaderScrollingViewBehavior) {
                AppBarLayoutHeaderScrollingViewBehavior appBarLayoutHeaderScrollingViewBehavior = (AppBarLayoutHeaderScrollingViewBehavior) appBarLayoutLP.getBehavior();
                appBarLayoutHeaderScrollingViewBehavior.setOnOffsetChangedListener(this);
            }
        }
        final ImageView clickBtnView = mViewContent.findViewById(R.id.clickBtnView);
        mTabLayout = mViewContent.findViewById(R.id.tabLayout);
        mTabLayout.removeAllTabs();
        categoryViewPager.removeAllViews();
        mViewPagerFragments.clear();
        if (!Util.isEmpty(menuList) && menuList.size() > 0) {
            for (int i = 0; i < menuList.size(); i++) {
                mTabLayout.addTab(mTabLayout.newTab().setText(menuList.get(i).getCategoryName()));
                mViewPagerFragments.add(ColumnFragment.newInstance(menuList.get(i)));
            }
            sortAdapter.getData().clear();
            sortAdapter.getData().addAll(menuList);
            sortAdapter.notifyDataSetChanged();
            // For example, 8 categories show the scrolling tab strip with the expand button, while
            // 4 categories show sgridView with 4 columns, one cell per category.
            if (menuList.size() > 6) {
                mTabLayout.setVisibility(View.VISIBLE);
                sgridView.setVisibility(View.INVISIBLE);
                clickBtnView.setVisibility(View.VISIBLE);
            } else {
                mTabLayout.setVisibility(View.INVISIBLE);
                sgridView.setVisibility(View.VISIBLE);
                sgridView.setNumColumns(menuList.size());
                sgridView.setAdapter(sortAdapter);
                clickBtnView.setVisibility(View.INVISIBLE);
            }
        }

        // Posted so the indicator is set after the newly added tabs have been laid out.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                TabLayoutUtil.setIndicator(getActivity(), mTabLayout, 17, 17);
            }
        });
        // Uses the child fragment manager because the pages are nested inside this fragment.
        CategoryViewPagerAdapter viewpagerAdapter = new CategoryViewPagerAdapter(getChildFragmentManager());
        viewpagerAdapter.getData().clear();
        viewpagerAdapter.getData().addAll(menuList);
        viewpagerAdapter.setFragments(mViewPagerFragments);
        categoryViewPager.setAdapter(viewpagerAdapter);
        viewpagerAdapter.notifyDataSetChanged();
        mTabLayout.setupWithViewPager(categoryViewPager);
        gridView.setAdapter(sortAdapter);
        // The grid position is used as the tab index, which matches because both come from
        // menuList in the same order.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                sortAdapter.setId(i);
                sortAdapter.notifyDataSetChanged();
                mTabLayout.getTabAt(i).select();
                if (sortDialog != null) {
                    sortDialog.setPosition(i);
                }

            }
        });
        sgridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Selecting the tab already runs the tab listener, which also updates the adapter
                // and the dialog.
                mTabLayout.getTabAt(i).select();
                sortAdapter.setId(i);
                sortAdapter.notifyDataSetChanged();
            }
        });
        // Opens the full category dialog and records a "spread" tap under the current page name.
        clickBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "spread", null);
                sortDialog.show();
            }
        });
        // A pick in the dialog selects the matching tab, so the grids stay in step through the tab
        // listener, and then closes the dialog.
        sortDialog.setOnSortItemListener(new SortDialog.OnSortListener() {
            @Override
            public void itemClick(int position, SortAdapter adapter) {
                adapter.setId(position);//选中项，背景颜色标识
                adapter.notifyDataSetChanged();
                mTabLayout.getTabAt(position).select();
                sortDialog.dismiss();
            }
        });
        // This listener is the central sync point: any tab change, whether from a grid, the dialog
        // or the pager, records a tab tap and moves the selection in sortAdapter and the dialog.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                final int position = tab.getPosition();
                menutapStatistic(position);
                if (sortAdapter != null) {
                    sortAdapter.setId(position);
                    sortAdapter.notifyDataSetChanged();
                    if (sortDialog != null) {
                        sortDialog.setPosition(position);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


    }

    /**
     * Position must lie within menuList, which holds for tabs built from it. The id field is the
     * category id list turned into text by string concatenation.
     */
    private void menutapStatistic(int position) {
        CategoryList menu = menuList.get(position);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("tabname", menu.getCategoryName());
        paramMap.put("id", "" + menu.getCategoryIds());
        StatisticsClient.getInstance().tapStatistic(JXApplication.getInstance().getPageName(), "tab", paramMap);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Fully collapsed means the offset's size equals the total scroll range. For example, with
        // a range of 300, an offset of -300 shows the collapsed header and allows swiping, while
        // -120 hides the header and blocks swiping.
        if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
            collapseReLay.setVisibility(View.VISIBLE);
            categoryViewPager.setScroll(true);
        } else {
            collapseReLay.setVisibility(View.INVISIBLE);
            categoryViewPager.setScroll(false);
        }

    }

    /**
     * ColumnFragment uses this value to allow pull-down refresh only while the app bar is at its
     * top.
     */
    public int getAppBarLayoutTop() {
        return abl_bar.getTop();
    }

    @Override
    public void onCategorMenu(List<CategoryList> categoryList) {
        // Empties the previous list object and then takes the new list by reference before
        // rebuilding the views.
        menuList.clear();
        menuList = categoryList;
        initMenuData(menuList);

    }

    @Override
    public void onCategoryGoodsList(CategoryGoodsList cgoodsList) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment is resumed along with its host, so the page view is recorded only
        // while this fragment is visible.
        if (!isHidden()) {
            JXApplication.getInstance().setPageName(getClass().getSimpleName());
            StatisticsClient.getInstance().viewStatistic(JXApplication.getInstance().getPageName(), "pv", null);
        }
    }
}
