/*
 * Fragment pager for the coupon lists. Pages come from the fragment list the caller sets, and
 * titles come from a separate array. Every page reports POSITION_NONE, so a data-set change
 * recreates the page views.
 */
package com.wellatra.jx.module.coupons.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.wellatra.jx.module.coupons.fragment.CouponsFragment;

import java.util.ArrayList;

/**
 * 优惠劵各状态(未使用/已使用/已失效)的分页
 */
public class CouponsViewpagerAdapter extends FragmentPagerAdapter {
    private ArrayList<CouponsFragment> fragments = new ArrayList<>();
    private String[] titles;

    public CouponsViewpagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(ArrayList<CouponsFragment> fragments) {
        this.fragments = fragments;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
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
     * notifyDataSetChanged 后各页重新挂上, 页面 onResume 时重新加载列表(如兑换成功后)
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are optional: a missing array or a position past its end gives a null title
        // instead of an index error, e.g. three fragments with two titles leave the third
        // untitled.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
