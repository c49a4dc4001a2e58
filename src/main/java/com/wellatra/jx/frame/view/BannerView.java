/*
 * Stacks a CycleViewPager that fills a RelativeLayout, with a UIPageIndicator centred along the
 * bottom edge. setDefaultAdapter hands the images to the pager and sizes the indicator from the
 * image count. The pager then reports each selected page back through onPageSelected, which moves
 * the indicator. Item clicks and the auto-scroll start, stop and on/off switch are passed straight
 * through to the pager.
 */
package com.wellatra.jx.frame.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.wellatra.jx.frame.pojo.maps.ImageInfoVO;

import java.util.List;

/**
 * 轮播图片View，支持自动轮播。
 */
public class BannerView extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private CycleViewPager cycleViewPager = null;
    private UIPageIndicator uiPageIndicator = null;
    /**
     * Last position reported by onPageSelected; it starts at 0 before any page is selected.
     */
    private int pageIndex = 0;
    private OnViewItemClickListener listener = null;

    public BannerView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Like the other constructors, this one reaches init exactly once; the one- and two-argument
     * forms chain into the three-argument one.
     */
    @TargetApi(21)
    public BannerView(final Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public BannerView(final Context context) {
        this(context, null);
    }

    public BannerView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public BannerView setOnViewItemClickListener(OnViewItemClickListener l) {
        listener = l;
        return this;
    }

    public interface OnViewItemClickListener {
        void onViewItemClick(int pos, Object view);
    }

    private void init(final Context context) {
        cycleViewPager = new CycleViewPager(context);
        cycleViewPager.setOnPageChangeListener(this);
        uiPageIndicator = new UIPageIndicator(context);

        // The pager is added before the indicator, so the indicator is drawn on top of it.
        addView(cycleViewPager, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        cycleViewPager.setOnViewItenClickListener(new CycleViewPager.OnViewItemClickListener() {
            @Override
            public void onViewItemClick(int pos, Object view) {
                if (listener != null)
                    listener.onViewItemClick(pos, view);
            }
        });

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Converts 10dp to pixels by hand; for example, density 3 gives a 30px gap above the
        // bottom edge.
        lp.setMargins(0, 0, 0, (int) (context.getResources().getDisplayMetrics().density * 10));
        addView(uiPageIndicator, lp);
    }

    public BannerView setDefaultAdapter(List<ImageInfoVO> images) {
        cycleViewPager.setDefaultAdapter(images);
        // images must not be null, since its size sets the indicator's page count.
        initUIIndicator(images.size());
        return this;
    }

    public BannerView setWidthAndHeight(int width, int height) {

        // Only the pager's picture size is set; this view's own layout params are left unchanged.
        cycleViewPager.setPicWidthAndHeight(width, height);
        return this;
    }

    private void initUIIndicator(int number) {
        // With zero or one image the indicator is set to GONE and drops out of layout, since there
        // is nothing to page between.
        if (number > 1) {
            uiPageIndicator.setVisibility(VISIBLE);
            uiPageIndicator.sePagetNumber(number);
        } else {
            uiPageIndicator.setVisibility(GONE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        pageIndex = position;
        // A hidden indicator, with one image or fewer, is not updated, but pageIndex is still
        // recorded.
        if (uiPageIndicator.getVisibility() == VISIBLE) {
            uiPageIndicator.setPageIndex(pageIndex);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void stopAutoScroll() {
        if (cycleViewPager != null) {
            cycleViewPager.stopAutoScroll();
        }
    }

    public void startAutoScroll() {
        if (cycleViewPager != null) {
            cycleViewPager.startAutoScroll();
        }
    }


    /**
     * 将自动轮播开关传给CycleViewPager。
     */
    public void isEnabledAutoScroll(boolean isEnabledScroll) {
        if (cycleViewPager != null) {
            cycleViewPager.isEnabledAutoScroll(isEnabledScroll);
        }
    }
}
