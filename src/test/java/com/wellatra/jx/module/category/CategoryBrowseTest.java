/*
 * Launches the app's main screen, opens the Category tab and checks CategoryFragment against the
 * test server's seeded categories. That check covers the tab strip, the one-row grid, the pager of
 * ColumnFragments and the expand-all dialog. column first asserts the pager's page and then
 * returns the child fragment whose user-visible hint is set. The second test adds four top-level
 * categories to the server's seed before the screen loads. It removes them in finally, so the seed
 * goes back to its three entries whatever the outcome.
 */
package com.wellatra.jx.module.category;

import static com.wellatra.jx.module.BrowseTestHelper.byText;
import static com.wellatra.jx.module.BrowseTestHelper.shows;
import static com.wellatra.jx.module.BrowseTestHelper.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellatra.jx.JXTestServer;
import com.wellatra.jx.R;
import com.wellatra.jx.module.BrowseTestHelper;
import com.wellatra.jx.module.category.fragment.CategoryFragment;
import com.wellatra.jx.module.category.fragment.ColumnFragment;
import com.wellatra.jx.module.goodsdetail.GoodsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * From the app's start, the Category tab shows the seed's categories as tabs over a pager of
 * paged goods columns; the one-row grid (up to six entries) or the tab strip with its expand-all dialog
 * (more) switch columns; a goods opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryBrowseTest {

    private FragmentActivity openCategoryTab() throws Exception {
        FragmentActivity main = BrowseTestHelper.launchMain();
        // "类目" is the Category entry of the main screen's bottom bar.
        tap(byText(main, "类目"));
        return main;
    }

    private static ColumnFragment column(CategoryFragment category, int page) {
        ViewPager pager = category.getView().findViewById(R.id.categoryViewPager);
        // Checking the page first makes a wrong page fail with a clear mismatch instead of
        // returning a neighbour's column.
        assertEquals(page, pager.getCurrentItem());
        for (Fragment fragment : category.getChildFragmentManager().getFragments()) {
            // The pager keeps neighbouring columns alive, but only the current page has its
            // user-visible hint set.
            if (fragment instanceof ColumnFragment && fragment.getUserVisibleHint()) {
                return (ColumnFragment) fragment;
            }
        }
        // Reached when no column has its user-visible hint set.
        throw new AssertionError("no column shown");
    }

    @Test
    public void categoryTabShowsColumnsAndAGoodsOpensItsDetail() throws Exception {
        FragmentActivity main = openCategoryTab();
        // The main screen adds the fragment under this tag.
        CategoryFragment category = (CategoryFragment) main.getSupportFragmentManager().findFragmentByTag("CategoryFragment");
        assertNotNull(category);
        TabLayout tabs = category.getView().findViewById(R.id.tabLayout);
        // One tab for each of the seed's three categories.
        assertEquals(3, tabs.getTabCount());
        assertEquals("新鲜水果", tabs.getTabAt(0).getText().toString());
        assertEquals("家居日用", tabs.getTabAt(2).getText().toString());

        // the first column: the goods of categories 101 and 102, with prices
        ColumnFragment fruit = column(category, 0);
        assertTrue(shows(fruit.getView(), "烟台红富士苹果"));
        assertTrue(shows(fruit.getView(), "海南金煌芒"));
        assertFalse(shows(fruit.getView(), "每日坚果"));

        // three categories fit the one-row grid: its second entry shows the snacks column
        GridView grid = category.getView().findViewById(R.id.sgridView);
        // The view, position and id all point at the second entry, position 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Lets the pager and tab strip finish the work posted by the click.
        BrowseTestHelper.idle();
        // A grid click also moves the tab selection, so the grid and the tabs stay in step.
        assertEquals(1, tabs.getSelectedTabPosition());
        ColumnFragment snacks = column(category, 1);
        assertTrue(shows(snacks.getView(), "每日坚果"));
        assertTrue(shows(snacks.getView(), "手工牛轧糖"));

        // a goods goes to its detail through its segue
        tap(byText(snacks.getView(), "每日坚果"));
        // Taking the next started intent consumes it, so only the detail launch is checked.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail page receives its goods as JSON in the "data" extra.
        assertTrue(detail.getStringExtra("data").contains("\"goodsId\":\"g3\""));
    }

    @Test
    public void moreThanSixCategoriesScrollAsTabsWithTheExpandAllDialog() throws Exception {
        // the server holds seven top-level categories: the seed's three and four more
        JSONArray categories = JXTestServer.server().state().seed.getJSONArray("categories");
        // Remembers the seed size so the cleanup removes exactly the entries added here.
        int seeded = categories.size();
        String[] names = {"水果礼盒", "坚果炒货", "纸品清洁", "杯壶餐具"};
        // Each added category carries one existing category id, so its column lists that
        // category's goods.
        String[] ids = {"101", "201", "301", "301"};
        for (int i = 0; i < names.length; i++) {
            JSONObject one = new JSONObject();
            one.put("categoryName", names[i]);
            one.put("categoryIds", new JSONArray(Collections.singletonList(ids[i])));
            categories.add(one);
        }
        try {
            expandAll();
        } finally {
            // Clearing the sublist view removes the added entries from the shared seed itself.
            categories.subList(seeded, categories.size()).clear();
        }
    }

    private void expandAll() throws Exception {
        FragmentActivity main = openCategoryTab();
        CategoryFragment category = (CategoryFragment) main.getSupportFragmentManager().findFragmentByTag("CategoryFragment");
        TabLayout tabs = category.getView().findViewById(R.id.tabLayout);
        // Three seeded categories plus four added make seven tabs.
        assertEquals(7, tabs.getTabCount());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // With more than six categories the grid is hidden but still takes up its space, and the
        // tab strip shows instead.
        assertEquals(View.INVISIBLE, category.getView().findViewById(R.id.sgridView).getVisibility());

        // the expand button opens the dialog of all entries; picking one shows its column and closes it
        View expand = category.getView().findViewById(R.id.clickBtnView);
        assertEquals(View.VISIBLE, expand.getVisibility());
        expand.performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        assertTrue(sort.isShowing());
        GridView dialogGrid = sort.findViewById(R.id.dialogGridView);
        assertEquals(7, dialogGrid.getAdapter().getCount());
        // Position 5 is the third added entry (3 seeded + index 2), whose category id is 301.
        dialogGrid.performItemClick(dialogGrid.getChildAt(5), 5, 5);
        BrowseTestHelper.idle();
        // Picking an entry closes the dialog and selects the matching tab.
        assertFalse(sort.isShowing());
        assertEquals(5, tabs.getSelectedTabPosition());
        assertTrue(shows(column(category, 5).getView(), "竹纤维抽纸"));
    }
}
