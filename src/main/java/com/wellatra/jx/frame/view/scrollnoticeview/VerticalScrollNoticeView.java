/*
 * Scrolls adapter items upward by stacking two item views, each one item high, and sliding both up
 * by one item height on each cycle. The view that leaves the top is rebound to the next item and
 * moved back under the other one. setAdapter(adapter, true) adds the first two items and sets
 * mPosition to 1, but scrolling starts only when start() is called, which requires more than one
 * item and the second view attached here. AnimRunnable runs performSwitch and reposts itself every
 * mGap, and each slide lasts mAnimDuration. stop and onDetachedFromWindow cancel the cycle and end
 * the running animation, while setAdapter(adapter) or a false flag shows only item 0 without
 * scrolling.
 */
package com.wellatra.jx.frame.view.scrollnoticeview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.wellatra.jx.R;

/**
 * 上下滚动的公告View，两个条目View轮流复用
 */
public class VerticalScrollNoticeView extends LinearLayout {

    private float mAdverHeight = 0f; // 滚动条目的基本高度

    private Paint mPaint; // 文字画笔

    private AnimRunnable mRunnable; // 轮播任务

    /**
     * Delay in ms between slide starts; it includes the 1000 ms slide itself, so an item rests for
     * about 2 s.
     */
    private final int mGap = 3000; // 文字滚动时间间隔
    private final int mAnimDuration = 1000; // 动画进入和退出时间

    private final float TEXTSIZE = 16; // 文字默认大小

    private final float jdAdverHeight = 30; // 基本条目高度

    /**
     * mFirstView lays out at top 0 and mSecondView at top mAdverHeight; only their translationY
     * changes while scrolling.
     */
    private View mFirstView, mSecondView; // 轮流复用的两个条目View
    private BaseAdapter mAdapter;
    private boolean isStarted; // 滚动是否启动状态
    private int mPosition;
    /**
     * Holds the latest slide so stop() can end it; it is replaced on every performSwitch.
     */
    private AnimatorSet set;

    public VerticalScrollNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalScrollNoticeView(Context context) {
        this(context, null);
    }

    public VerticalScrollNoticeView(Context context, AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRunnable = new AnimRunnable();
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.bg_both_half_ratio_gray); // 设置背景
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Converts the 30 dp item height to pixels, e.g. 90 px at a density of 3.0.
        mAdverHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                jdAdverHeight, getResources().getDisplayMetrics());
    }

    public void setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
        setupAdapterNoScroll();
    }

    public void setAdapter(BaseAdapter adapter, boolean isScroll) {
        mAdapter = adapter;
        if (isScroll) {
            setupAdapter();
        } else {
            setupAdapterNoScroll();
        }
    }

    private void setupAdapterNoScroll() {
        if (mAdapter != null) {
            removeAllViews();
            // Only item 0 is added and mSecondView is not, so start() will not arm from this path
            // unless an earlier scroll setup left mSecondView attached.
            mFirstView = mAdapter.getView(0, null, this); // 从适配器获得View
            mFirstView.getLayoutParams().height = (int) mAdverHeight;
            addView(mFirstView);
            switchItem();
        }
    }

    private void switchItem() {
    }

    /**
     * 开启自动轮播
     */
    public void start() {
        // 启动滚动文字
        if (mAdapter != null && !isStarted && mAdapter.getCount() > 1
                && mSecondView != null && mSecondView.getParent() == this) {
            isStarted = true;
            postDelayed(mRunnable, mGap);
        }
    }

    /**
     * 停止轮播
     */
    public void stop() {
        removeCallbacks(mRunnable);
        isStarted = false;
        if (set != null) {
            // end(), unlike cancel(), jumps the animators to their final values and still runs
            // onAnimationEnd, so the current swap and rebind finish before the view stops.
            set.end();
        }
    }

    private void setupAdapter() {
        if (mAdapter != null) {
            removeAllViews();

            // A single item gets no second view and no scrolling; a count of 0 leaves the layout
            // empty.
            if (mAdapter.getCount() == 1) {
                mFirstView = mAdapter.getView(0, null, this); // 从适配器获得View
                mFirstView.getLayoutParams().height = (int) mAdverHeight;
                addView(mFirstView);
            } else if (mAdapter.getCount() > 1) {
                mFirstView = mAdapter.getView(0, null, this); // 从适配器获得View
                mSecondView = mAdapter.getView(1, null, this); // 从适配器获得View

                mFirstView.getLayoutParams().height = (int) mAdverHeight;
                mSecondView.getLayoutParams().height = (int) mAdverHeight;
                addView(mFirstView);
                addView(mSecondView);

                // Position 1 is on screen next, so the first rebind shows item 2, wrapping with
                // modulo.
                mPosition = 1;
                removeCallbacks(mRunnable);
                // Cleared so a following start() is not skipped after a reset while already
                // running.
                isStarted = false;

            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces this layout's height to one item height, so the stacked second view sits below
        // the visible area.
        if (getLayoutParams() != null && getLayoutParams().height != mAdverHeight) {
            getLayoutParams().height = (int) mAdverHeight;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void performSwitch() {
        // Both views slide up by one item height from wherever they are now, using the
        // translationY property name.
        ObjectAnimator translationFirstY = ObjectAnimator.ofFloat(mFirstView,
                "translationY", mFirstView.getTranslationY(),
                mFirstView.getTranslationY() - mAdverHeight);
        ObjectAnimator translationSecondY = ObjectAnimator.ofFloat(mSecondView,
                "translationY", mSecondView.getTranslationY(),
                mSecondView.getTranslationY() - mAdverHeight);

        set = new AnimatorSet();
        set.playTogether(translationFirstY, translationSecondY);

        set.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                View outView = null;
                float originTranslationY = 0;
                // With item height h, the first cycle ends with both views at -h, so the first
                // view is reused and set to +h, below the second. The next cycle ends with the
                // first at 0 and the second at -2h, so the second is reset to 0, and the two roles
                // keep alternating.
                if (mFirstView.getTranslationY() < 0) { // 第一个View移出了可视区域，复用第一个View并移到第二个下方
                    outView = mFirstView;
                    originTranslationY = mAdverHeight;
                } else if (mSecondView.getTranslationY() < -mAdverHeight) { // 第二个View移出了可视区域，复用第二个View并移回原位
                    outView = mSecondView;
                    originTranslationY = 0;
                }

                if (outView != null) {
                    mPosition++;

                    // The rebound view gets item mPosition % count: with 3 items and mPosition 2
                    // it gets item 2, and then item 0.
                    if (mAdapter.getCount() > 0) {
                        mAdapter.getView(
                                mPosition % mAdapter.getCount(),
                                outView, VerticalScrollNoticeView.this);
                    }
                    // The translation is reset after the rebind so the view appears below the
                    // visible one with its new content.
                    outView.setTranslationY(originTranslationY);
                }
            }
        });

        set.setDuration(mAnimDuration);
        set.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the runnable and finishes any running slide so nothing is posted or animated after
        // detach.
        stop();
    }

    private class AnimRunnable implements Runnable {
        @Override
        public void run() {
            performSwitch();
            // Reposts itself, so the loop runs until stop() removes this runnable.
            postDelayed(this, mGap); // 间隔mGap后进行下一次切换
        }
    }

}
