/*
 * Shows a countdown as hour, minute and second text fields between a leading and a trailing tip,
 * with a separate finished label stacked over the same area. Callers start it with
 * setStopTimeAndRun, which takes an absolute end time, or with setMillTimeAndRun, which takes the
 * milliseconds remaining. Both reset visibility and tips, then pass the value to an
 * ICountDownTimer subclass that ticks about once a second. Each tick hands the remaining
 * milliseconds to formatTime, which rewrites the digit fields. On finish the inner timer hides the
 * countdown, shows endStr and notifies the optional OnTimerListener. The isHasBg flag set by
 * setViewHasBg also changes how formatTime writes day counts.
 */
package com.wellatra.jx.frame.view.countdownview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 说明：拼团详情页倒计时
 */

public class GBCountDownView extends FrameLayout {

    private final TextView tvPreTips;
    private final TextView tvHour;
    private final TextView tvMinute;
    private final TextView tvSecond;
    private final TextView tvMaohao1;
    private final TextView tvMaohao2;
    private final TextView tvLastTips;
    private TextView tvFinish;
    private View countDownView;
    private ICountDownTimer countDownTimer;
    private boolean isHasBg;
    private String endStr = "已结束";
    private OnTimerListener onTimerListener;

    /**
     * ss, mi, hh and dd are the millisecond lengths of a second, minute, hour and day (1000,
     * 60000, 3600000, 86400000), and all of them fit in an int.
     */
    private int ss = 1000;
    private int mi = ss * 60;
    private int hh = mi * 60;
    private int dd = hh * 24;
    private int mm = ss / 1000;
    StringBuffer bf = new StringBuffer();

    public GBCountDownView(Context context) {
        this(context, null);
    }

    public GBCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GBCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot false returns the layout root itself, so the findViewById
        // calls below search that layout, and the addView call below attaches it exactly once.
        countDownView = LayoutInflater.from(context).inflate(R.layout.layout_gdetail_count_down, this, false);
        tvPreTips = (TextView) countDownView.findViewById(R.id.tvPreTips);
        tvHour = (TextView) countDownView.findViewById(R.id.tvHour);
        tvMinute = (TextView) countDownView.findViewById(R.id.tvMinute);
        tvSecond = (TextView) countDownView.findViewById(R.id.tvSecond);
        tvMaohao1 = (TextView) countDownView.findViewById(R.id.tvMaohao1);
        tvMaohao2 = (TextView) countDownView.findViewById(R.id.tvMaohao2);
        tvLastTips = (TextView) countDownView.findViewById(R.id.tvLastTips);
        // tvFinish is added after countDownView, so the FrameLayout draws it on top, and initView
        // starts it invisible.
        tvFinish = new TextView(context);
        addView(countDownView);
        addView(tvFinish);
        initView();
        // A 1000 ms interval gives one onTick per second while more than a second remains.
        countDownTimer = new MyCountDownTimer(1000L);
    }


    /**
     * GONE removes the leading tip's space from the layout, while INVISIBLE would keep it.
     */
    public void hidenTipsView() {
        tvPreTips.setVisibility(GONE);
    }


    private void initView() {
        tvFinish.setVisibility(View.INVISIBLE);
        tvFinish.setGravity(Gravity.CENTER);
        tvFinish.setTextSize(14);
        tvFinish.setTextColor(Color.DKGRAY);
        tvFinish.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * After cancel no pending tick runs, and neither onTick nor onFinish fires until a
     * setXxxAndRun call clears the cancelled flag and restarts the timer.
     */
    public void stopTimer() {
        countDownTimer.cancel();
    }

    public void setTipsText(String tipsText) {
        tvPreTips.setText(tipsText);
    }

    public void setTextColor(int color) {
        tvPreTips.setTextColor(color);
    }

    public void setTextSize(float size) {
        tvPreTips.setTextSize(size);
    }

    /**
     * Besides the colours, the stored flag makes formatTime put the bare day number in tvHour and
     * "天" in tvLastTips when more than two days remain. Separator padding here is in raw pixels.
     */
    public GBCountDownView setViewHasBg(boolean isHasBg) {
        this.isHasBg = isHasBg;
        if (isHasBg) {
            tvPreTips.setTextColor(Color.parseColor("#212121"));
            tvHour.setTextColor(Color.WHITE);
            tvMinute.setTextColor(Color.WHITE);
            tvSecond.setTextColor(Color.WHITE);
            tvMaohao1.setTextColor(Color.parseColor("#212121"));
            tvMaohao2.setTextColor(Color.parseColor("#212121"));
            tvMaohao1.setPadding(5, 0, 5, 0);
            tvMaohao2.setPadding(5, 0, 5, 0);
            tvHour.setBackgroundResource(R.drawable.gdetail_light_gray_shape);
            tvMinute.setBackgroundResource(R.drawable.gdetail_light_gray_shape);
            tvSecond.setBackgroundResource(R.drawable.gdetail_light_gray_shape);
            tvLastTips.setTextColor(Color.parseColor("#212121"));
        } else {
            tvPreTips.setTextColor(Color.parseColor("#212121"));
            tvHour.setTextColor(Color.parseColor("#212121"));
            tvMinute.setTextColor(Color.parseColor("#212121"));
            tvSecond.setTextColor(Color.parseColor("#212121"));
            tvMaohao1.setTextColor(Color.parseColor("#212121"));
            tvMaohao2.setTextColor(Color.parseColor("#212121"));
            tvMaohao1.setPadding(0, 0, 0, 0);
            tvMaohao2.setPadding(0, 0, 0, 0);
            tvHour.setBackgroundColor(Color.TRANSPARENT);
            tvMinute.setBackgroundColor(Color.TRANSPARENT);
            tvSecond.setBackgroundColor(Color.TRANSPARENT);
            tvLastTips.setTextColor(Color.parseColor("#212121"));
        }
        return this;
    }

    public GBCountDownView setTvSizeAttrs(float tvPreTipsSize, float timeSize, float tvLastTipsSize) {
        tvPreTips.setTextSize(tvPreTipsSize);
        tvHour.setTextSize(timeSize);
        tvMinute.setTextSize(timeSize);
        tvSecond.setTextSize(timeSize);
        tvLastTips.setTextSize(tvLastTipsSize);
        return this;
    }

    public GBCountDownView setBgAttrs(int bgResId) {
        tvHour.setBackgroundResource(bgResId);
        tvMinute.setBackgroundResource(bgResId);
        tvSecond.setBackgroundResource(bgResId);
        return this;
    }

    /**
     * The separator padding is 7 passed through Util.dp2px, unlike the raw 5 used by setViewHasBg.
     */
    public GBCountDownView setShareGroupAttrs(int bgResId) {
        setBgAttrs(bgResId);
        int padding = Util.dp2px(getContext(), 7);
        tvMaohao1.setTextSize(16);
        tvMaohao2.setTextSize(16);
        tvMaohao1.setPadding(padding, 0, padding, 0);
        tvMaohao2.setPadding(padding, 0, padding, 0);
        return this;
    }

    /**
     * timeColor goes to all three digit fields and tvTipsColor to both tips.
     */
    public GBCountDownView setTvColorAttrs(int tvTipsColor, int timeColor, int tvMaohaoColor) {
        tvPreTips.setTextColor(tvTipsColor);
        tvMinute.setTextColor(timeColor);
        tvHour.setTextColor(timeColor);
        tvSecond.setTextColor(timeColor);
        tvLastTips.setTextColor(tvTipsColor);
        tvMaohao1.setTextColor(tvMaohaoColor);
        tvMaohao2.setTextColor(tvMaohaoColor);
        return this;
    }

    /**
     * 设置倒计时，参数为指定的截止时间
     *
     * @param stopTimeInFuture
     */
    public void setStopTimeAndRun(long stopTimeInFuture, String preTipsStr, String lastTipsStr) {
        // Hiding tvFinish and showing countDownView undoes what a previous onFinish left, so one
        // view can run several countdowns in turn.
        tvFinish.setVisibility(View.INVISIBLE);
        countDownView.setVisibility(VISIBLE);
        tvPreTips.setText(preTipsStr);
        tvLastTips.setText(lastTipsStr);
        // The timer cancels any running countdown first. If the end time is not after the current
        // wall-clock time, onFinish runs synchronously inside this call, so the tips just set are
        // hidden at once.
        countDownTimer.setStopTimeAndRun(stopTimeInFuture);
    }

    /**
     * 设置倒计时，参数为倒计时的毫秒数（剩余多少毫秒
     *
     * @param millisInFuture
     */
    public void setMillTimeAndRun(long millisInFuture, String preTipsStr, String lastTipsStr) {
        tvFinish.setVisibility(View.INVISIBLE);
        countDownView.setVisibility(VISIBLE);
        tvPreTips.setText(preTipsStr);
        tvLastTips.setText(lastTipsStr);
        // A value of zero or less finishes immediately. Otherwise the end time becomes the current
        // time plus millisInFuture.
        countDownTimer.setMillTimeAndRun(millisInFuture);
    }

    /**
     * 字符串时间转化毫秒值
     *
     * @param dateStr
     * @return
     */
    private long formatDate(String dateStr) {
        // The 'Z' is matched as a literal, so the string is read in the device's default time
        // zone. On a parse failure the stack trace is printed and 0 is returned.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        long time = 0;
        try {
            time = format.parse(dateStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }


    /**
     * Splits ms into days and remainders. For example, 200,000,000 ms gives day 2 (172,800,000),
     * hour 7 from the remaining 27,200,000, minute 33 from 2,000,000 and second 20, and it shows
     * as "55:33:20".
     */
    public void formatTime(long ms) {
        long day = ms / dd;
        long hour = (ms - day * dd) / hh;
        long minute = (ms - day * dd - hh * hour) / mi;
        long second = (ms - day * dd - hh * hour - mi * minute) / ss;

        // The day view starts only at three whole days (259,200,000 ms or more). So 2 days
        // 23:59:59 still shows as "71:59:59".
        if (day > 2) {//大于两天，显示：x天
            tvMinute.setVisibility(GONE);
            tvSecond.setVisibility(GONE);
            tvMaohao1.setVisibility(GONE);
            tvMaohao2.setVisibility(GONE);
            if (isHasBg) {
                tvHour.setText(day + "");
                // This overwrites the lastTipsStr passed to setStopTimeAndRun or
                // setMillTimeAndRun.
                tvLastTips.setText("天");
            } else {
                tvHour.setText(day + "天");
            }
        } else {//不超过两天，显示：xx:xx:xx
            tvMinute.setVisibility(VISIBLE);
            tvSecond.setVisibility(VISIBLE);
            tvMaohao1.setVisibility(VISIBLE);
            tvMaohao2.setVisibility(VISIBLE);
            // Whole days are folded into the hour field, which can reach 71. Values below 10 get a
            // leading zero, so 5 becomes "05".
            hour = day * 24 + hour;
            if (hour < 10) {
                tvHour.setText("0" + hour);
            } else {
                tvHour.setText(hour + "");
            }
            if (minute < 10) {
                tvMinute.setText("0" + minute);
            } else {
                tvMinute.setText(minute + "");
            }
            if (second < 10) {
                tvSecond.setText("0" + second);
            } else {
                tvSecond.setText(second + "");
            }
        }

    }

    /**
     * 内部的定时器类
     */
    public class MyCountDownTimer extends ICountDownTimer {

        public MyCountDownTimer(long countDownInterval) {
            super(countDownInterval);
        }

        /**
         * 定时器执行时回调的方法，参数为剩余毫秒数
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // The timer's Handler is bound to the looper of the thread that built this view, so
            // these TextView updates run on that thread. The final tick passes 0, which shows
            // "00:00:00" just before onFinish.
            formatTime(millisUntilFinished);
        }

        /**
         * 定时器结束时回调的方法
         */
        @Override
        public void onFinish() {
            // Also reached synchronously from setXxxAndRun when the deadline has already passed.
            tvFinish.setVisibility(View.VISIBLE);
            tvFinish.setText(endStr);
            countDownView.setVisibility(View.INVISIBLE);
            if (onTimerListener != null) {
                onTimerListener.onTimerFinish();
            }
        }
    }

    /**
     * Only one listener is held; a later call replaces it, and null stops notification.
     */
    public void setOnTimerListener(OnTimerListener onTimerListener) {
        this.onTimerListener = onTimerListener;
    }

    public interface OnTimerListener {
        void onTimerFinish();
    }

}
