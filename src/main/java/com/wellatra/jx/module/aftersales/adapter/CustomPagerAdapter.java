/*
 * Base for pager adapters backed by a typed data list. The page count is the list size, and a page
 * object is its own view. Views kept in mCachedItemViews are handed out again, oldest first, by
 * getCachedView.
 */
package com.wellatra.jx.module.aftersales.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter基类: 子类把销毁的页面放进 mCachedItemViews, 创建页面时先用 getCachedView 复用
 */
public abstract class CustomPagerAdapter<T> extends PagerAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> dataList = new ArrayList<>();
    /**
     * Subclasses add to this list, and getCachedView takes from the front, so views come back in
     * the order they were added.
     */
    protected List<View> mCachedItemViews = new ArrayList<>();

    public CustomPagerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * 取出一个缓存的页面, 没有时返回null
     */
    protected View getCachedView() {
        return mCachedItemViews.isEmpty() ? null : mCachedItemViews.remove(0);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
