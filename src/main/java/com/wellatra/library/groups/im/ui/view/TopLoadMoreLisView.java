/*
 * A ListView that adds a header row at the top and asks a listener to load older items when
 * scrolling stops with the top of the list showing. The scroll listener records the first visible
 * position, and an idle scroll at position 0 schedules onTop 600 ms later. onTop switches the
 * header to the loading state and calls OnRollListener.onTop only from the normal state, so the
 * caller must call onLoadMoreComplete to leave loading. Passing true there moves to the over
 * state, and no further load starts until onLoadMoreComplete(false) is called. mState is shared by
 * all of these steps.
 */
package com.wellatra.library.groups.im.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellatra.library.groups.im.R;

public class TopLoadMoreLisView extends ListView {

    /**
     * Header states: normal hides both the spinner and the text, loading shows only the spinner,
     * and over shows only the no-data text.
     */
    public interface ILoadMoreViewState {

        int LMVS_NORMAL = 0;
        int LMVS_LOADING = 1;
        int LMVS_OVER = 2;
    }

    private View mHeadView;
    private int mState;
    /**
     * Stays -1 until the first onScroll callback, so an idle event that arrives before any scroll
     * report cannot trigger a load.
     */
    private int mFirstItemIndex = -1;
    private final String LOAD_MORE_TXT = "下拉加载更多消息记录";
    private final String NO_DATA_TXT = "无更多消息记录";
    private String loadMoreTxt = LOAD_MORE_TXT;
    private String noDataTxt = NO_DATA_TXT;
    /**
     * When true, onLoadMoreComplete hides the header, and onTop makes it visible again before the
     * next load.
     */
    private boolean isHiddenHeadWhenComplete = false;
    /**
     * The Handler binds to the looper of the thread that constructs the view, so the delayed onTop
     * runs on that thread.
     */
    private Handler handler = new Handler();
    private View loadingView;
    private TextView load_more_tv;
    private OnRollListener onRollListener;

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            onTop();
        }
    };

    public TopLoadMoreLisView(Context context) {
        super(context);
        init();
    }

    public TopLoadMoreLisView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TopLoadMoreLisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        initHeadView();
        setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Removing any pending runnable first keeps at most one call queued: two idle
                // events 300 ms apart give a single onTop, 600 ms after the second one.
                if (mFirstItemIndex == 0 && scrollState == SCROLL_STATE_IDLE) {
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 600);
                } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    // Called each time the user starts a drag, not on every scroll frame.
                    if (onRollListener != null)
                        onRollListener.onScroll();

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                mFirstItemIndex = firstVisibleItem;
            }
        });
    }

    private void initHeadView() {

        // In the layout editor no header is inflated, so mHeadView stays null; getHeaderViewHeight
        // handles that by returning 0.
        if (!isInEditMode()) {
            mHeadView = LayoutInflater.from(this.getContext()).inflate(R.layout.imsdk_more_loading_top, null);
            loadingView = (View) mHeadView.findViewById(R.id.loading);
            load_more_tv = (TextView) mHeadView.findViewById(R.id.load_more_tv);

            updateLoadMoreViewState(ILoadMoreViewState.LMVS_NORMAL);
            // The header is added as not selectable, and it is added during construction, before
            // any adapter can be set.
            addHeaderView(mHeadView, null, false);
        }
    }

    /**
     * A value outside the three states changes no views but is still stored in mState, and onTop
     * then does nothing because the state is not normal.
     */
    private void updateLoadMoreViewState(int state) {
        switch (state) {
            case ILoadMoreViewState.LMVS_NORMAL:
                loadingView.setVisibility(View.GONE);
                load_more_tv.setVisibility(View.GONE);
                // The text is reset while hidden, so a value from setLoadMoreTxt shows up only
                // after the next return to the normal state.
                load_more_tv.setText(loadMoreTxt);
                break;
            case ILoadMoreViewState.LMVS_LOADING:
                loadingView.setVisibility(View.VISIBLE);
                load_more_tv.setVisibility(View.GONE);
                break;
            case ILoadMoreViewState.LMVS_OVER:
                loadingView.setVisibility(View.GONE);
                load_more_tv.setVisibility(View.VISIBLE);
                load_more_tv.setText(noDataTxt);
                break;

            default:
                break;
        }
        mState = state;
    }

    public void onLoadMoreComplete(boolean flag) {

        if (isHiddenHeadWhenComplete)
            mHeadView.setVisibility(View.GONE);

        // A true flag means there is no more data; false allows another load on the next idle at
        // the top.
        if (flag) {
            updateLoadMoreViewState(ILoadMoreViewState.LMVS_OVER);
        } else {
            updateLoadMoreViewState(ILoadMoreViewState.LMVS_NORMAL);
        }
    }

    public void onTop() {

        // This guard stops a second load from starting while one is running or after the end is
        // reached; with no listener set, nothing changes.
        if (mState == ILoadMoreViewState.LMVS_NORMAL && onRollListener != null) {
            mHeadView.setVisibility(View.VISIBLE);
            updateLoadMoreViewState(ILoadMoreViewState.LMVS_LOADING);
            onRollListener.onTop();
        }
    }

    public int getHeaderViewHeight() {

        // Before the first measure pass the measured height is 0.
        return mHeadView == null ? 0 : mHeadView.getMeasuredHeight();
    }

    public String getLoadMoreTxt() {

        return loadMoreTxt;
    }


    public void setLoadMoreTxt(String loadMoreTxt) {

        this.loadMoreTxt = loadMoreTxt;
    }

    public String getNoDataTxt() {

        return noDataTxt;
    }


    /**
     * Read only when the header next enters the over state, so text that is already shown does not
     * change.
     */
    public void setNoDataTxt(String noDataTxt) {

        this.noDataTxt = noDataTxt;
    }

    public boolean isHiddenHeadWhenComplete() {

        return isHiddenHeadWhenComplete;
    }

    public void setHiddenHeadWhenComplete(boolean isHiddenHeadWhenComplete) {

        this.isHiddenHeadWhenComplete = isHiddenHeadWhenComplete;
    }

    public void setOnRollListener(OnRollListener onRollListener) {
        this.onRollListener = onRollListener;
    }

    /**
     * onTop asks the owner to load older items; onScroll reports the start of a touch drag.
     */
    public interface OnRollListener {

        void onTop();

        void onScroll();

    }
}
