/*
 * Shows the paged goods list of one category, which is passed in as a serialized CategoryList
 * argument. The first page is requested on resume or when the fragment is shown with nothing
 * loaded. Pull-down reloads from page 1 and pull-up asks for the next page. Each response is
 * appended to goodsList, and the whole accumulated list is copied into the adapter. pageIndex and
 * firstPageLoading carry the paging state from each request to its response.
 */
package com.wellatra.jx.module.category.fragment;

import android.os.Bundle;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.pojo.category.CategoryGoodsList;
import com.wellatra.jx.frame.pojo.category.CategoryList;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.jx.frame.view.ExRecyclerView.ExRecyclerView;
import com.wellatra.jx.module.category.adapter.CategoryGoodsAdapter;
import com.wellatra.jx.module.category.contract.CategoryContract;
import com.wellatra.jx.module.category.presenter.CategoryPresent;
import com.wellatra.jx.mvp.MvpBaseFragment;
import com.wellatra.jx.mvp.PresenterInject;

import java.util.ArrayList;
import java.util.List;

@PresenterInject(CategoryPresent.class)
public class ColumnFragment extends MvpBaseFragment<CategoryContract.Presenter> implements CategoryContract.View {


    private static final String KEY = "column";
    private CategoryList cdata;
    private String title = null;
    /**
     * The next page to request, starting at 1; it moves forward only after a non-empty page
     * arrives.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private List<String> categoryIds = new ArrayList<>();
    private CategoryGoodsAdapter adapter = null;
    private ExRecyclerView exRecyclerView = null;
    private List<CategoryGoodsList> goodsList = new ArrayList<>();
    /**
     * Set when a first-page request goes out and cleared by any response, which stops duplicate
     * first-page requests.
     */
    private boolean firstPageLoading = false;

    /**
     * The category travels in the argument bundle so it is still available if the system recreates
     * the fragment.
     */
    public static ColumnFragment newInstance(CategoryList columnData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY, columnData);
        ColumnFragment columnFragment = new ColumnFragment();
        columnFragment.setArguments(bundle);
        return columnFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.cloumn_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, categoryIds stays an empty list and title stays null.
        if (bundle != null) {
            cdata = (CategoryList) bundle.getSerializable(KEY);
            categoryIds = cdata.getCategoryIds();
            title = cdata.getCategoryName();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initUi();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isHidden()) {
            // The first page is requested only while nothing is loaded or pending, so showing or
            // resuming the fragment again keeps the list it already has.
            if (Util.isEmpty(goodsList) && !firstPageLoading) {
                goodsList.clear();
                pageIndex = 1;
                firstPageLoading = true;
                presenter.doCategorGoods(categoryIds, "" + (pageIndex), "" + pageSize);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            if (Util.isEmpty(goodsList) && !firstPageLoading) {
                goodsList.clear();
                pageIndex = 1;
                firstPageLoading = true;
                presenter.doCategorGoods(categoryIds, "" + (pageIndex), "" + pageSize);
            }
        }
    }

    private void initUi() {
        exRecyclerView = mViewContent.findViewById(R.id.couponsExRecyclerView);
        exRecyclerView
                .initialize(2)
                .pinnedEnable(false);

        exRecyclerView.setHeaderView(R.layout.uicomponent_header_view)
                .setFooterView(R.layout.uicomponent_footer_view);
        adapter = new CategoryGoodsAdapter(getActivity());
        exRecyclerView.setAdapter(adapter);
        exRecyclerView.setOnRefreshListener(new ExRecyclerView.OnRefreshListener() {
            @Override
            public void onHeaderRefresh() {
                //下拉刷新
                goodsList.clear();
                // Resets paging to page 1, dropping the goods that were loaded.
                pageIndex = 1;
                firstPageLoading = true;
                presenter.doCategorGoods(categoryIds, "" + (pageIndex), "" + pageSize);

            }

            @Override
            public void onFooterRefresh() {
                //加载更多
                presenter.doCategorGoods(categoryIds, "" + (pageIndex), "" + pageSize);

            }
        });
        exRecyclerView.setOnPullEventListener(new ExRecyclerView.OnPullEventListener() {

            @Override
            public boolean isStartPull(boolean isPullDown, boolean isPullUp) {
                //第一个boolean参数:是否是下拉
                //第二个boolean参数:是否是上拉
                if (isPullDown) {
                    // The cast requires the parent fragment to be a CategoryFragment. Pull-down
                    // only starts while the parent's app bar top is 0; otherwise the drag goes to
                    // the app bar.
                    CategoryFragment fragment = (CategoryFragment) getParentFragment();
                    if (fragment.getAppBarLayoutTop() == 0) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return true;
                }
            }
        });
        exRecyclerView.setOnTopRefresh();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onCategorMenu(List<CategoryList> categoryList) {

    }

    @Override
    public void onCategoryGoodsList(CategoryGoodsList cgoodsList) {
        // Refresh indicators stop and the first-page flag clears on every response, including a
        // null one.
        exRecyclerView.onRefreshComplete();
        firstPageLoading = false;
        if (!Util.isEmpty(cgoodsList)) {
            if (Util.isEmpty(cgoodsList.getGoodsList())) {
                // An empty page marks the end of the list and leaves pageIndex unchanged.
                exRecyclerView.onLoadNoMoreComplete();
            } else {
                if (adapter != null) {
                    // The adapter is rebuilt from the whole accumulated list rather than appended
                    // to. For example, two pages of 10 leave 20 items in both lists and pageIndex
                    // at 3.
                    adapter.getData().clear();
                    goodsList.addAll(cgoodsList.getGoodsList());
                    adapter.getData().addAll(goodsList);
                    adapter.notifyDataSetChanged();
                    pageIndex++;
                }
            }
        }
    }
}
