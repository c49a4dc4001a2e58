/*
 * A pager adapter that serves a caller-supplied list of ColumnFragments. Page titles come from a
 * separate category list reached through getData, and the page count comes only from the fragment
 * list.
 */
package com.wellatra.jx.module.category.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.wellatra.jx.frame.pojo.category.CategoryList;
import com.wellatra.jx.module.category.fragment.ColumnFragment;

import java.util.ArrayList;
import java.util.List;

public class CategoryViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<ColumnFragment> fragments = new ArrayList<>();
    private List<CategoryList> mList = new ArrayList<>();

    public CategoryViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * 设置fragment
     *
     * @param fragements
     */
    public void setFragments(List<ColumnFragment> fragements) {
        // Replaces the list reference rather than copying it; the pager picks up the change only
        // after notifyDataSetChanged.
        this.fragments = fragements;
    }

    public List<CategoryList> getData() {
        return mList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * 返回 POSITION_NONE，数据刷新时重建页面
     *
     * @param object
     * @return
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages beyond the end of the category list get an empty title instead of throwing.
        return position < mList.size() ? mList.get(position).getCategoryName() : "";
    }
}
