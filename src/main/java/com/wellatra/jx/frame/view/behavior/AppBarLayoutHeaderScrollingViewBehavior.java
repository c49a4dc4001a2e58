/*
 * Extends AppBarLayout's behavior so that when a RecyclerView is flung toward its start and comes
 * to rest at its top item, a partly collapsed app bar is animated back open. onStartNestedScroll
 * records the CoordinatorLayout and AppBarLayout and attaches a scroll listener to the target
 * list. onNestedFling stores the velocity of a consumed negative fling. When the list goes idle,
 * the listener runs a ScrollerCompat from the bar's current top to 0 and posts FlingRunnable,
 * which applies the offset each animation frame and reports it to an optional
 * OnOffsetChangedListener.
 */
package com.wellatra.jx.frame.view.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ScrollerCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.wellatra.jx.frame.view.ExRecyclerView.ExRecyclerView;

public class AppBarLayoutHeaderScrollingViewBehavior extends AppBarLayout.Behavior {
    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;

    private AppBarLayout.OnOffsetChangedListener onOffsetChangedListener;//滑动监听器
    private AppBarLayoutHeaderScrollingViewBehavior.FlingRunnable mFlingRunnable;
    private ScrollerCompat mScroller;
    /**
     * Velocity of the last consumed negative fling; reset to 0 when the idle check does not
     * qualify or the restore animation ends.
     */
    private float currVelocityY;

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Acts only when scrolling goes idle, and only for lists using
            // StaggeredGridLayoutManager.
            if(newState ==RecyclerView.SCROLL_STATE_IDLE&&appBarLayout!=null&&recyclerView.getLayoutManager()!=null&&recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager){
                int currentVisibleItem=0;
                // When an ExRecyclerView has a header view, the top data item is position 1
                // instead of 0.
                if(recyclerView instanceof ExRecyclerView){
                    ExRecyclerView temp = (ExRecyclerView) recyclerView;
                    boolean hasHeaderView = temp.hasHeaderView();
                    if (hasHeaderView){
                        currentVisibleItem=1;
                    }
                }                    //判断的是当前滑到第几个item
                if(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager lm = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    int[] firstPoss = lm.findFirstCompletelyVisibleItemPositions(null);
                    // Restores only after a negative fling, when the first span's first fully
                    // visible item is the top item and the bar is partly hidden (negative top).
                    if((currVelocityY<0.0f&&firstPoss[0]==currentVisibleItem)&&appBarLayout.getTop()<0){
                        // Cancels any restore already running before starting another.
                        if (mFlingRunnable != null) {
                            appBarLayout.removeCallbacks(mFlingRunnable);
                            mFlingRunnable = null;
                        }
                        if (mScroller == null) {
                            mScroller = ScrollerCompat.create(appBarLayout.getContext());
                        }
                        float velocity = Math.abs(currVelocityY);
                        // This is the time to cover the hidden distance at fling speed, converted
                        // to ms and tripled. Example: top -300 and velocity -3000 give 0.1 s, then
                        // 100 ms, then 300 ms.
                        float duration = Math.abs(appBarLayout.getTop()) / velocity;
                        int ms = Math.round(duration * 1000);
                        ms*=3;
                        // Scrolls y from the current negative top by -top, ending at 0, the fully
                        // expanded position.
                        mScroller.startScroll(0, appBarLayout.getTop(), 0, -appBarLayout.getTop(),ms);
                        // The runnable is posted only while the scroll is unfinished; otherwise
                        // the stored velocity is cleared.
                        boolean started = mScroller.computeScrollOffset();
                        if (started) {
                            mFlingRunnable = new AppBarLayoutHeaderScrollingViewBehavior.FlingRunnable();
                            ViewCompat.postOnAnimation(appBarLayout, mFlingRunnable);
                        }else {
                            currVelocityY=0;
                        }
                    }else {
                        currVelocityY=0;
                    }
                }

            }
        }
    };

    public AppBarLayoutHeaderScrollingViewBehavior() {
        super();
    }

    public AppBarLayoutHeaderScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        this.coordinatorLayout = parent;
        this.appBarLayout = child;
        boolean started = super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes);
        if(started&&target instanceof RecyclerView){
            RecyclerView recyclerView = (RecyclerView) target;
            // Removing first keeps the listener registered once, even though every nested scroll
            // start adds it again.
            recyclerView.removeOnScrollListener(onScrollListener);
            recyclerView.addOnScrollListener(onScrollListener);
        }
        return started;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        boolean handle;
        // A consumed negative fling is only recorded for the idle handler and reported as handled,
        // skipping the base fling logic; any other fling goes to the base behavior.
        if(consumed&&velocityY<0.0f) {
            currVelocityY=velocityY;
            handle = true;
        }else {
            handle = super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
        }
        return handle;
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target) {
        super.onStopNestedScroll(coordinatorLayout, abl, target);
    }

    /**
     * Aborts the scroller and removes any pending runnable, so no later frame moves the bar after
     * the behavior leaves its view.
     */
    @Override
    public void onDetachedFromLayoutParams() {
        super.onDetachedFromLayoutParams();
        if (mScroller!=null) {
            mScroller.abortAnimation();
            mScroller = null;
        }

        if (mFlingRunnable != null) {
            appBarLayout.removeCallbacks(mFlingRunnable);
            mFlingRunnable = null;
        }

        onOffsetChangedListener = null;
    }

    public AppBarLayout.OnOffsetChangedListener getOnOffsetChangedListener() {
        return onOffsetChangedListener;
    }

    public void setOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener onOffsetChangedListener) {
        this.onOffsetChangedListener = onOffsetChangedListener;
    }

    class FlingRunnable implements Runnable {

        @Override
        public void run() {
            if (coordinatorLayout != null) {
                if (mScroller!=null) {
                    // Each frame advances the scroller, sets its y as the bar's top offset,
                    // notifies the listener and re-posts itself; when the scroll finishes it
                    // clears the velocity instead.
                    boolean more = mScroller.computeScrollOffset();
                    if (more) {
                        int y=mScroller.getCurrY();
                        setTopAndBottomOffset(y);
                        if(onOffsetChangedListener!=null){
                            onOffsetChangedListener.onOffsetChanged(appBarLayout,y);
                        }
                        ViewCompat.postOnAnimation(appBarLayout, this);
                    }else {
                        currVelocityY=0;
                    }
                }
            }
        }

    }

}
