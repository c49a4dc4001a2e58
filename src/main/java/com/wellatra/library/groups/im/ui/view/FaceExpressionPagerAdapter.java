/*
 * Serves a fixed list of prebuilt views as ViewPager pages. Page i is views.get(i), added to the
 * container when it is instantiated and removed when it is destroyed. Because the view itself is
 * the page key, isViewFromObject is an identity check. The list is kept by reference, so changing
 * it requires notifyDataSetChanged.
 */
package com.wellatra.library.groups.im.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 表情ViewPager适配器，每页是一个表情GridView
 */
public class FaceExpressionPagerAdapter extends PagerAdapter {

    private Context context;

    private List<View> views;

    public FaceExpressionPagerAdapter(Context context, List<View> views) {
        this.context = context;
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view that still has another parent makes addView throw, so each view can back only one
        // page at a time.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
