/*
 * Runs a 60-second countdown on a button, typically after a verification code is sent. countDown
 * starts a worker thread that lowers the shared iSeconds once a second and posts message 0 each
 * time. The main-thread Handler either shows the remaining seconds greyed out or, at -1, restores
 * the button. onDestroy stops the loop and drops queued messages.
 */
package com.wellatra.jx.frame.base;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;

import com.wellatra.jx.R;

@Deprecated
public class AccountBaseActivity extends BaseActivity {
    private TextView mTextView = null;
    //记录秒数
    private int iSeconds = -1;
    //发送验证码成功后 循环获取状态
    boolean isStart = true;
    /**
     * Reads iSeconds when the message is handled, not when it was sent, so the value shown can
     * already be one tick behind the worker.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (iSeconds == -1) {//等于-1的时候表示第一次进入或者60s递减结束
                        mTextView.setBackgroundResource(R.color.color_38d0da);
                        mTextView.setTextColor(getResources().getColor(R.color.white));
                        mTextView.setText(getValidBtTxt());
                    } else {//每隔一秒减一
                        setText();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    protected final boolean canCount() {
        // Blocks a second countdown while one is above zero. resetSeconds, by setting 0, lets a
        // new one start early.
        return iSeconds <= 0;
    }

    protected final void resetSeconds() {
        // A running worker then decrements to -1 on its next tick, posts a final message that
        // restores the button, and exits.
        iSeconds = 0;
    }

    protected final void countDown(final Button view) {
        if (canCount()) {
            mTextView = view;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    iSeconds = 60;
                    // Sequence for a full run: posts at 60, 59, … 0, then at -1 it posts once more
                    // and breaks. That is 62 messages over about 61 seconds.
                    while (isStart) {
                        mHandler.sendEmptyMessage(0);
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

    private void setText() {
        if (mTextView != null) {
            mTextView.setBackgroundResource(R.color.color_dedede);
            mTextView.setTextColor(getResources().getColor(R.color.grey9));
            mTextView.setText(iSeconds + getResources().getString(R.string.miao_big));
        }
    }

    protected String getValidBtTxt(){
        return getString(R.string.chongxinfasong);
    }

    @Override
    protected int getLayoutResID() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the worker's loop after its current sleep, and removing all messages keeps the
        // handler from touching views of a destroyed activity.
        isStart = false;
        mHandler.removeCallbacksAndMessages(null);
    }

}
