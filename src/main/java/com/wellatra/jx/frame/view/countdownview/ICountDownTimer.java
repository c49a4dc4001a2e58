package com.wellatra.jx.frame.view.countdownview;

import android.os.Handler;
import android.os.Message;

import java.util.Calendar;

/**
 * 说明：倒计时
 */
public abstract class ICountDownTimer {

    private static final int MSG = 1;

    // The interval in millis that the user receives callbacks
    private final long mCountdownInterval;    //倒计时间隔

    private long mStopTimeInFuture;          //将来停止倒计时的时间

    /**
     * boolean representing if the timer was cancelled
     */
    private boolean mCancelled = false;

    /**
     * @param countDownInterval The interval along the way to receive {@link #onTick(long)} callbacks.
     */
    public ICountDownTimer(long countDownInterval) {
        mCountdownInterval = countDownInterval;
    }

    /**
     * 设置倒计时，参数为指定的截止时间
     *
     * @param stopTimeInFuture The time in millis at which the countdown is done
     *                         and {@link #onFinish()} is called.
     */
    public void setStopTimeAndRun(long stopTimeInFuture) {
        // Cancelling first drops any pending tick from an earlier run. The flag is then cleared so
        // the new run's messages are not ignored.
        cancel();
        mCancelled = false;
        mStopTimeInFuture = stopTimeInFuture;
        long realtime = Calendar.getInstance().getTimeInMillis();
        if (mStopTimeInFuture <= realtime) {    // 如果时间已过截止点，则直接调用onFinish
            onFinish();
        } else {                                           // 否则发message开始计时
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
    }


    /**
     * 设置倒计时，参数为倒计时的毫秒数（剩余多少毫秒
     *
     * @param millisInFuture
     */
    public void setMillTimeAndRun(long millisInFuture) {
        cancel();
        mCancelled = false;
        if (millisInFuture <= 0) {    // 如果时间已过截止点，则直接调用onFinish
            onFinish();
        } else {                                           // 否则发message开始计时
            // Stores an absolute deadline so that later ticks are computed from the clock rather
            // than by counting messages.
            mStopTimeInFuture = Calendar.getInstance().getTimeInMillis() + millisInFuture;
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
    }

    /**
     * Cancel the countdown.
     */
    public synchronized final void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG);
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    /**
     * Created without a Looper, so it is bound to the thread that constructs the timer. onTick and
     * onFinish run on that thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            synchronized (ICountDownTimer.this) {
                if (mCancelled) {
                    return;
                }

                final long millisLeft = mStopTimeInFuture - Calendar.getInstance().getTimeInMillis();

                if (millisLeft <= 0) {
                    // A final tick of 0 makes the display read zero before the finish state
                    // replaces it.
                    onTick(0);
                    onFinish();
                } else if (millisLeft < mCountdownInterval) {
                    // no tick, just delay until done
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {

                    // The tick start time is captured so the next delay can subtract however long
                    // onTick took. For example, with a 1000 ms interval and a 30 ms onTick, the
                    // next message is sent in 970 ms.
                    final long lastTickStart = Calendar.getInstance().getTimeInMillis();
                    onTick(millisLeft);

                    // take into account dead time while onTick executes
                    long delay = lastTickStart + mCountdownInterval - Calendar.getInstance().getTimeInMillis();

                    // special case: user's onTick took more than interval to
                    // complete, skip to next interval
                    while (delay < 0) delay += mCountdownInterval;

                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };

}
