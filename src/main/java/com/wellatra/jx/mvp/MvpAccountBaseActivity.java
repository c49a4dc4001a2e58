/*
 * Adds a verification-code countdown and channel reporting to MvpBaseActivity. countDown starts a
 * thread that lowers iSeconds once a second and sends message 0 to a main-looper handler each
 * time. The handler shows the remaining seconds on the button, or at -1 restores its active look
 * and text. onDestroy stops the loop through isStart and drops queued messages.
 */
package com.wellatra.jx.mvp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.net.statistics.PushStatisticsClient;

import java.util.ArrayList;

/**
 * 账号类mvp页面的基类: 验证码按钮60秒倒计时, 登录/注册的渠道统计 (同 AccountBaseActivity)
 */
public abstract class MvpAccountBaseActivity<P extends AbsBasePresenter> extends MvpBaseActivity<P> {
    /**
     * The button being counted down. countDown sets it and the handler reads it.
     */
    private TextView mTextView = null;
    //记录秒数, -1 表示未开始或已结束
    private int iSeconds = -1;
    //页面销毁后停止倒计时
    private boolean isStart = true;
    /**
     * Messages come from the worker thread, but this handler runs on the main thread, where the
     * button may be changed.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0 && mTextView != null) {
                // -1 comes after the button has shown 60 down to 0. It ends the countdown and
                // restores the button.
                if (iSeconds == -1) {
                    mTextView.setBackgroundResource(R.color.color_38d0da);
                    mTextView.setTextColor(getResources().getColor(R.color.white));
                    mTextView.setText(getValidBtTxt());
                } else {
                    mTextView.setBackgroundResource(R.color.color_dedede);
                    mTextView.setTextColor(getResources().getColor(R.color.grey9));
                    mTextView.setText(iSeconds + getResources().getString(R.string.miao_big));
                }
            }
        }
    };

    /**
     * 倒计时未开始或已重置时才能开始新的倒计时
     */
    protected final boolean canCount() {
        // True at -1 (never started or finished) and also at 0, during the last tick or after
        // resetSeconds.
        return iSeconds <= 0;
    }

    protected final void resetSeconds() {
        // The running thread then moves 0 to -1 after its sleep, sends the restore message and
        // stops, all within about a second.
        iSeconds = 0;
    }

    protected final void countDown(final Button view) {
        if (canCount()) {
            mTextView = view;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    iSeconds = 60;
                    while (isStart) {
                        mHandler.sendEmptyMessage(0);
                        // Checked after sending, so the final -1 message goes out before the loop
                        // ends.
                        if (iSeconds <= -1) {
                            break;
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        iSeconds--;
                    }
                }
            }).start();
        }
    }

    /**
     * Text for the restored button. Subclasses can override it.
     */
    protected String getValidBtTxt() {
        return getString(R.string.chongxinfasong);
    }

    /**
     * 上报登录/注册渠道信息, action 为 "login" 或 "register"; 上报时新用户尚未保存, 手机号取自页面的手机号输入框
     */
    protected void pushChannelInfo(String action) {
        ArrayList<String> actions = new ArrayList<>();
        actions.add(action);
        // Assumes the current layout has a TextView with id et_input_phone.
        String phone = ((TextView) findViewById(R.id.et_input_phone)).getText().toString();
        PushStatisticsClient.getInstance().pushChannelInfo(phone, actions);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loop sees this at its next check, up to a second later. The line below drops
        // messages already queued.
        isStart = false;
        mHandler.removeCallbacksAndMessages(null);
    }
}
