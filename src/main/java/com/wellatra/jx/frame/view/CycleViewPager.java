/*
 * Shows pages in an endless loop by wrapping the supplied PagerAdapter in InnerPagerAdapter, which
 * adds a copy of the last page before the first and a copy of the first after the last, and by
 * having InnerPageChangeListener jump without animation from a copy to its real page once
 * scrolling stops. Auto-scroll runs on ScheduleThread, which sleeps for miliseconds and then
 * messages handler, which moves one page forward on the UI thread. isPause is shared by both
 * threads: touches set it, and restart() clears it after a delay through runnable. Auto-scroll
 * works only after isEnabledAutoScroll(true) and with at least two real items.
 */
package com.wellatra.jx.frame.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.jx.frame.pojo.maps.ImageInfoVO;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.library.groups.imageloader.assist.ImageScaleType;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;
import com.wellatra.library.groups.imageloader.drawee.ImageDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义轮播图容器
 */
public class CycleViewPager extends ViewPager implements View.OnTouchListener {

    /**
     * Kept for creating the image views and loading options in ACPagerAdapter.
     */
    private Context context = null;

    private InnerPagerAdapter innerPagerAdapter = null;

    private ScheduleThread scheduleThread = null;

    private boolean running = false;

    /**
     * Both the delay restart() waits before resuming and the sleep between automatic page turns.
     */
    private int miliseconds = 2000;

    private OnViewItemClickListener listener = null;

    /**
     * Starts at 44% of the screen width; onMeasure later overwrites it.
     */
    private int measureHeight = 0;

    /**
     * True means no automatic page turn happens: the thread skips sleeping and handler drops
     * queued messages.
     */
    private boolean isPause = true;

    private int width;

    private int height;

    public CycleViewPager(Context context) {
        this(context, null);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Installs an InnerPageChangeListener even with no outside listener, because it performs
        // the jump from the copy pages to the real ones.
        this.setOnPageChangeListener(null);
        scheduleThread = new ScheduleThread();
        this.setOnTouchListener(this);
        this.measureHeight = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.44f);
    }

    /**
     * 设置图片item的点击事件
     */
    public CycleViewPager setOnViewItenClickListener(OnViewItemClickListener l) {
        this.listener = l;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Read before super.onMeasure, so this is the height from the previous measure pass.
        this.measureHeight = getMeasuredHeight();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置PageChangerListener
     */
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        super.setOnPageChangeListener(new InnerPageChangeListener(listener));
    }

    public void setPicWidthAndHeight(int width,int height){
        this.width = width;
        this.height = height;
    }

    /**
     * 设置PagerAdapter
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Page 1 is the first real item, because page 0 holds the copy of the last item.
        innerPagerAdapter = new InnerPagerAdapter(adapter);
        super.setAdapter(innerPagerAdapter);
        setCurrentItem(1, false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only after the delay in miliseconds, not at once.
        if(isEnabledAutoScroll) {
            restart();
        }
    }

    /**
     * 开始下次计时
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Runs only if nothing cleared the pause in the meantime and auto-scroll is still
            // enabled.
            if(isPause && isEnabledAutoScroll){
                startAutoScroll();
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(isEnabledAutoScroll) {
            stopAutoScroll();
        }
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        if(isEnabledAutoScroll) {
            restart();
        }
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        if(isEnabledAutoScroll) {
            stopAutoScroll();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if(isEnabledAutoScroll) {
                    pauseAutoScroll();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(isEnabledAutoScroll) {
                    restart();
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event to ViewPager, so swiping still works while auto-scroll
        // is paused.
        return false;
    }

    /**
     * Pauses and replaces any pending resume, so repeated calls (such as several touch-ups) reset
     * the delay instead of stacking resumes.
     */
    private void restart() {
        pauseAutoScroll();
        CycleViewPager.this.removeCallbacks(runnable);
        CycleViewPager.this.postDelayed(runnable, miliseconds);
    }

    /**
     * 设置滚动周期
     */
    public CycleViewPager setSchedule(int miliseconds) {
        this.miliseconds = miliseconds;
        return this;
    }

    /**
     * 开始自动轮询
     */
    public void startAutoScroll() {
        if (isPause || isEnabledAutoScroll) {
            // Checks the wrapped count, which is the real count plus 2, so fewer than two real
            // items never auto-scroll; e.g. 2 real items give 4 and pass, 1 gives 1 and returns.
            if(getAdapter() != null && getAdapter().getCount() < 4){
                return;
            }
            isPause = false;
            if (scheduleThread == null) {
                scheduleThread = new ScheduleThread();
            }
            // A Thread can be started only once; stopAutoScroll drops the ended thread so a new
            // one is made here.
            if (!scheduleThread.isAlive()) {
                scheduleThread.setRunning(true);
                scheduleThread.start();
            }
        }
    }

    /**
     * 停止自动轮询
     */
    public void stopAutoScroll() {
        this.pauseAutoScroll();
        CycleViewPager.this.removeCallbacks(runnable);
        if (scheduleThread != null) {
            scheduleThread.setRunning(false);
            // The loop exits after its current pass, and the next startAutoScroll creates a fresh
            // thread.
            scheduleThread = null;
        }
    }

    /**
     * 暂停自动轮询
     */
    public void pauseAutoScroll() {
        isPause = true;
    }

    /**
     * Off by default, so none of the lifecycle, touch or adapter hooks start scrolling until
     * isEnabledAutoScroll(true) is called.
     */
    private boolean isEnabledAutoScroll;
    /**
     * 设置是否自动轮询
     */
    public void isEnabledAutoScroll(boolean isEnabledAutoScroll) {
        this.isEnabledAutoScroll = isEnabledAutoScroll;
    }

    /**
     * 延迟计时
     */
    public class ScheduleThread extends Thread {
        private boolean running;

        public boolean isRunning() {
            return running;
        }

        public void setRunning(boolean running) {
            this.running = running;
        }

        @Override
        public void run() {
            // Keeps looping while paused without sleeping, and resumes sleeping once isPause turns
            // false.
            while (running) {
                if (!isPause) {
                    try {
                        sleep(miliseconds);
                    } catch (InterruptedException e) {
                    }
                    // Page changes must happen on the UI thread, so the thread only signals
                    // handler.
                    handler.sendEmptyMessage(0);
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A message sent just before a pause is ignored here.
            if (isPause) {
                return;
            }

            // Moves off a copy page first, then forward; with 3 real items (count 5), page 0
            // becomes 3 and goes to 4, page 4 becomes 1 and goes to 2.
            int position = getCurrentItem();
            if (getCurrentItem() == 0) {
                position = getAdapter().getCount() - 2;
            } else {
                if (getCurrentItem() == getAdapter().getCount() - 1) {
                    position = 1;
                }
            }
            setCurrentItem(position + 1, true);
        }
    };


    /**
     * 内部类PageChangeListener
     */
    public class InnerPageChangeListener implements OnPageChangeListener {
        private OnPageChangeListener listener = null;

        public InnerPageChangeListener(OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPageSelected(int position) {
            // Converts a padded position to the real index; with 3 real items, 0 gives 2, 4 gives
            // 0 and 2 gives 1.
            if (listener != null) {
                int index = 0;
                if (position == 0) {
                    index = innerPagerAdapter.adapter.getCount() - 1;
                } else {
                    if (position == innerPagerAdapter.adapter.getCount() + 1) {
                        index = 0;
                    } else {
                        index = position - 1;
                    }
                }

                listener.onPageSelected(index);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Passes the padded position unchanged, unlike onPageSelected.
            if (listener != null) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (listener != null) {
                listener.onPageScrollStateChanged(state);
            }
            // Waits for idle so the swap to the matching real page happens after the animation
            // ends; with 3 real items (count 5), page 0 jumps to 3 and page 4 to 1.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (getCurrentItem() == 0) {
                    setCurrentItem(getAdapter().getCount() - 2, false);
                } else {
                    if (getCurrentItem() == getAdapter().getCount() - 1) {
                        setCurrentItem(1, false);
                    }
                }
            }
        }
    }

    /**
     * 自定义PagerAdapter内部类
     */
    public class InnerPagerAdapter extends PagerAdapter {
        private PagerAdapter adapter = null;

        public InnerPagerAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            // Forwards changes in the wrapped adapter so the padded count and pages are rebuilt.
            this.adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    InnerPagerAdapter.this.notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    InnerPagerAdapter.this.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            // With zero or one item no copies are added, so no looping takes place.
            if (adapter.getCount() <= 1) {
                return adapter.getCount();
            }
            return adapter.getCount() + 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Same mapping as onPageSelected: page 0 shows the last item, page count + 1 shows the
            // first, the rest shift down by one.
            int index = 0;
            if (position == 0) {
                index = adapter.getCount() - 1;
            } else if (position == adapter.getCount() + 1) {
                index = 0;
            } else {
                index = position - 1;
            }

            return adapter.instantiateItem(container, index);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Passes the padded position unchanged; ACPagerAdapter removes by the view alone, so
            // the position is unused there.
            adapter.destroyItem(container, position, object);
        }
    }

    /**
     * 设置默认的PagerAdapter
     */
    public CycleViewPager setDefaultAdapter(List<ImageInfoVO> data) {
        // A new adapter each call, so earlier data is dropped and the pager restarts at page 1.
        ACPagerAdapter adapter = new ACPagerAdapter();
        adapter.getData().clear();
        adapter.getData().addAll(data);
        setAdapter(adapter);
        if(isEnabledAutoScroll) {
            restart();
        }
        return this;
    }

    /**
     * Builds one rounded image view per ImageInfoVO and reports taps with the real index and
     * picture URL.
     */
    private class ACPagerAdapter extends PagerAdapter {

        private List<ImageInfoVO> mData = new ArrayList<ImageInfoVO>();

        public List<ImageInfoVO> getData() {
            return mData;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageDraweeView picImg = new ImageDraweeView(context);
            // Sized to the pager's current width and height.
            container.addView(picImg, getWidth(),getHeight());
            ImageLoader.getInstance().displayImage(mData.get(position).getPictureUrl(), picImg, new DisplayImageOptions.Builder(context)
                    .actualImageScaleType(ImageScaleType.FIT_XY).cornersRadius(Util.dp2px(context, 14.0f))
                    .build());
            // The real index and URL travel on the view's tag so the shared click handler can read
            // them back.
            picImg.setTag(new Object[]{position, mData.get(position).getPictureUrl()});
            picImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        Object[] obj = (Object[]) v.getTag();
                        // Reports the real item index, because InnerPagerAdapter already mapped
                        // the padded position before calling instantiateItem.
                        listener.onViewItemClick((Integer) obj[0], obj[1]);
                    }
                }
            });
            return picImg;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 轮播item点击事件
     */
    public interface OnViewItemClickListener {
        /**
         * ViewPager item点击事件实现
         *
         * @param position 当前position
         * @param info     当前item附带的数据
         */
        public void onViewItemClick(int position, Object info);
    }

}
