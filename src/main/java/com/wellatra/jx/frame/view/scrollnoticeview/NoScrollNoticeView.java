/*
 * Shows one adapter item at a time in a fixed-height vertical layout and swaps the content of that
 * same view after a pause. setAdapter registers a data observer and calls setupAdapterNoScroll,
 * which inflates item 0 and calls start. start posts AnimRunnable after mGap. That runnable runs
 * performSwitch, which hides the view, advances mPosition, and after a random 1 to 5 s delay
 * rebinds the view and calls start again. isStarted is true only while an item is showing, and
 * resetData uses it to choose between rebuilding now and setting isResetData to wait for the next
 * rebind.
 */
package com.wellatra.jx.frame.view.scrollnoticeview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.wellatra.jx.R;

import java.util.Random;

/**
 * 不滚动的公告View，按随机间隔切换显示的条目
 */
public class NoScrollNoticeView extends LinearLayout {
    // 滚动条目的基本高度
    private float mAdverHeight = 0f;
    private Paint mPaint; // 文字画笔
    private AnimRunnable mRunnable; // 切换任务
    /**
     * Milliseconds an item stays visible before performSwitch hides it; the hidden pause before
     * the next item is a separate random delay.
     */
    private final int mGap = 6000; // 文字切换时间间隔
    private final float TEXTSIZE = 16; // 文字默认大小
    private final float jdAdverHeight = 30; // 基本条目高度

    /**
     * Every later item is drawn into this one view by passing it to getView as convertView, so no
     * further children are added.
     */
    private View mFirstView; // 只复用第一个View对象
    private BaseAdapter mAdapter;
    private boolean isStarted = false; // 滚动是否启动状态
    private int mPosition;
    /**
     * Count recorded at the last setup; resetData compares against it, so an adapter change that
     * keeps the same size does not rebuild or rebind.
     */
    private int tempDataCount = 0; // 数据集个数，用于初始化判断
    private boolean isForceGone = false; // 消失属性，true的话，会强制不显示
    /**
     * Set while an item is showing; the pending rebind reads it, restarts from position 0 and
     * clears it.
     */
    private boolean isResetData = false; // 是否重置数据集，切换结束后执行数据集重置

    private Context context;

    public NoScrollNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoScrollNoticeView(Context context) {
        this(context, null);
    }

    public NoScrollNoticeView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRunnable = new AnimRunnable();
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.bg_both_half_ratio_gray); // 设置背景
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Converts the 30 dp item height to pixels, e.g. 60 px at a display density of 2.0.
        mAdverHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                jdAdverHeight, getResources().getDisplayMetrics());
    }

    /**
     * 设置适配器
     *
     * @param adapter 轮播适配器
     */
    public void setAdapter(BaseAdapter adapter) {
        // 解绑旧适配器上的数据观察者，防止多次调用setAdapter
        if (mAdapter != null && mDataSetObserver != null) {
            // Without this, a view given a second adapter would keep listening to the first one
            // and rebuild on its changes.
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            // 注册数据监听器
            if (mDataSetObserver == null) {
                mDataSetObserver = new AdapterDataSetObserver();
            }
            mAdapter.registerDataSetObserver(mDataSetObserver); // 绑定数据观察者，如果数据集发生改变，刷新当前view，先停止->重置数据->再打开滚动
        }
        // A null or empty adapter makes this do nothing, so any children already shown stay in
        // place.
        setupAdapterNoScroll();
    }

    private AdapterDataSetObserver mDataSetObserver;

    class AdapterDataSetObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();
            // onChanged is the only hook that triggers a reset; onInvalidated only calls super.
            resetData();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }

    private void setupAdapterNoScroll() {
        if (mAdapter != null && mAdapter.getCount() > 0) {
            // Recorded here so a later notifyDataSetChanged with the same size does not trigger
            // resetData again.
            tempDataCount = mAdapter.getCount();
            mPosition = 0;
            removeAllViews();
            mFirstView = mAdapter.getView(mPosition, null, this);
            // Relies on the item view already carrying LayoutParams, as it does when inflated with
            // a parent and attachToRoot false.
            mFirstView.getLayoutParams().height = (int) mAdverHeight;
            addView(mFirstView);
            // Cleared first because start() does nothing while isStarted is true, which would
            // leave no switch scheduled.
            isStarted = false;
            start();
        }
    }

    /**
     * 开启自动轮播
     */
    private void start() {
        // 启动滚动文字
        if (mAdapter != null && !isStarted) {
            isStarted = true;

            // 如果非强制消失，处于显示状态
            if (!isForceGone) {
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.INVISIBLE);
            }

            // Removing before posting keeps at most one AnimRunnable pending, even when start is
            // reached again through a rebuild.
            removeCallbacks(mRunnable);
            postDelayed(mRunnable, mGap);
        }
    }

    /**
     * 停止轮播
     */
    private void stop() {
        // This is what blanks the notice during the random pause between items.
        setVisibility(View.INVISIBLE);
        isStarted = false;
        removeCallbacks(mRunnable);
    }

    /**
     * 强制消失
     */
    public void forceGone() {
        isForceGone = true;

        // 在轮播中，则立即隐藏
        if (isStarted) {
            // When not started, only the flag changes, and the next start() applies INVISIBLE.
            setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 重新显示，跟forceGone()逻辑相对，逻辑与forceGone一样
     */
    public void forceVisble() {
        isForceGone = false;

        if (isStarted) {
            setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces this layout's own height to the item height after each measure, so the parent's
        // requested height is overridden from the next layout pass on.
        if (getLayoutParams() != null && getLayoutParams().height != mAdverHeight) {
            getLayoutParams().height = (int) mAdverHeight;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    // 切换到下一条
    private void performSwitch() {
        // Sets isStarted to false, so from here until the delayed rebind resetData rebuilds
        // immediately instead of deferring.
        stop(); // 切换前停止

        mPosition++;

        // The pause is nextInt(5) + 1 seconds: nextInt gives 0 to 4, so the delay is 1000 to 5000
        // ms.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // 如果在切换过程中有重置数据集，在这里进行切换
                if (isResetData) {
                    // A deferred reset restarts from the first item instead of continuing from the
                    // advanced position.
                    mPosition = 0;
                    isResetData = false;
                }

                if (mAdapter != null && mAdapter.getCount() > 0) {
                    // The modulo wraps the position: with 3 items and mPosition 3, item 0 is bound
                    // again.
                    mAdapter.getView(mPosition
                            % mAdapter.getCount(), mFirstView, NoScrollNoticeView.this);
                    start(); // 切换完成后重新开启轮播
                }

            }
        }, (new Random().nextInt(5) + 1) * 1000); // 1到5秒随机值
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the pending AnimRunnable so no switch is posted while off screen; a random-delay
        // rebind already posted is not removed here.
        stop();
    }

    private void resetData() {
        // 数据集长度改变了，进行数据集重置
        if (mAdapter != null && mAdapter.getCount() != tempDataCount) {
            tempDataCount = mAdapter.getCount();

            // 不在滚动中
            if (!isStarted) {
                // Hides and cancels the pending switch before setupAdapterNoScroll rebuilds from
                // position 0 and calls start.
                stop();
                setupAdapterNoScroll();
            } else { // 在滚动中，等待当前公告切换结束后再重置
                isResetData = true;
            }
        }

    }

    private class AnimRunnable implements Runnable {
        @Override
        public void run() {
            performSwitch();
        }
    }
}
