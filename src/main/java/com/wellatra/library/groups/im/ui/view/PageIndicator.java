package com.wellatra.library.groups.im.ui.view;

import android.support.v4.view.ViewPager;

/**
 * Contract for a page indicator kept in step with a ViewPager; as an OnPageChangeListener it
 * receives the pager's scroll and selection events, which implementations may forward to a
 * listener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * Bind the indicator to a ViewPager.
     */
    void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * <p>Set the current page of both the ViewPager and indicator.</p>
     */
    void setCurrentItem(int item);

    /**
     * Set a page change listener which will receive forwarded events.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * <p>Notify the indicator that the data has changed.</p>
     */
    void notifyDataSetChanged();

}
