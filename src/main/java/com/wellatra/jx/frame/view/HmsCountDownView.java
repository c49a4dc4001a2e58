/*
 * Shows a countdown to an end timestamp, given in epoch seconds, as hour digits, two minute digits
 * and two second digits inflated from a layout. Each setDestTime variant sets the hour digit
 * count, rebuilds the hour TextViews, optionally restyles the digits, colons and backgrounds, then
 * calls start(). start() launches a CountDownThread that posts the remaining seconds to mHandler
 * once per second, and showTime() writes the digits on the handler's thread and fires
 * ICountListener.onFinish() at zero. Attaching to a window restarts a stored countdown; detaching
 * stops the thread and drops queued ticks.
 */
package com.wellatra.jx.frame.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.jx.R;

import java.util.Calendar;

/**
 * 自定义时分秒倒计时
 *
 */
public class HmsCountDownView extends LinearLayout {
	/**
	 * Seconds in one hour (3600). Every time value in this class is in seconds, not milliseconds.
	 */
	private final long HOUR_1 =  60 * 60;//1小时
	/**
	 * 倒计时完成的回调接口
	 */
	public interface ICountListener {
		void onFinish();
	}
	/**
	 * Used for the finish callback only when the hosting Context does not itself implement
	 * ICountListener.
	 */
	private ICountListener mCountListener;// 自定义事件处理接口
    
    private boolean needMargin = true;//是否需要加margin
    private Context context  =  null ;
    private LinearLayout layout_hour = null;
    private LinearLayout layout_min = null;
    private LinearLayout layout_sec = null;
    private TextView text_hour_point;
    private TextView text_min_point;
    /**
     * Hour digit views created by addHourTextView, with limit entries. This stays null until a
     * setDestTime variant runs, and showTime relies on it being set.
     */
    private TextView[] mHourTextView = null;
    /**
     * Fixed minute and second digits: index 0 and 1 are the minute tens and units, 2 and 3 are the
     * second tens and units.
     */
    private TextView[] mTextView = new TextView[4];
    /**
     * End time in epoch seconds. 0 means no countdown has been set, which onAttachedToWindow
     * checks.
     */
    private long mDestEndTime = 0;
    private CountDownThread mThread = null;
    /**
     * Number of hour digit views. addHourTextView sizes its array from this, so it must be set
     * before that call.
     */
    private int limit = 2;
    /**
     * Padding and gap size used by setMargin; init sets it to 0.
     */
    private int dptopx2;
    /**
     * Current digit colour. setTextViewColor keeps it when given 0 or -1.
     */
    private int textColor = getResources().getColor(R.color.black);
    
    public void setCountDownFinishListener(ICountListener listener) {
		mCountListener = listener;
	}
    
    public HmsCountDownView(Context context) {
        this(context, null);
    }
    @SuppressWarnings("deprecation")
	public HmsCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

	public HmsCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public HmsCountDownView(Context context, AttributeSet attrs, int defStyleAttr
            , int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
    
    /**
     * Inflates the layout and adds it as a full-width child, then caches the three group layouts,
     * the four minute and second digits and the two colon views. Hour digits are not created here.
     */
    public void init(Context context) {
    	this.context = context;
    	dptopx2 = 0;
    	View view = inflate(context,  R.layout.hms_count_down_view_layout, null);
    	this.addView(view, new ViewGroup.LayoutParams(
    			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    	layout_hour = (LinearLayout) view.findViewById(R.id.layout_hour);
    	layout_min = (LinearLayout) view.findViewById(R.id.layout_min);
    	layout_sec = (LinearLayout) view.findViewById(R.id.layout_sec);
    	mTextView[0] = (TextView) view.findViewById(R.id.tv_min_pre);
    	mTextView[1] = (TextView) view.findViewById(R.id.tv_min_post);
    	mTextView[2] = (TextView) view.findViewById(R.id.tv_sec_pre);
    	mTextView[3] = (TextView) view.findViewById(R.id.tv_sec_post);
    	text_hour_point = (TextView) view.findViewById(R.id.text_hour_point);
    	text_min_point = (TextView) view.findViewById(R.id.text_min_point);
    }

    /**
     * Builds one hour digit showing "0" in a fixed colour at 13sp. setTextViewColor and
     * setLayoutBackground later override the colour and size.
     */
    private TextView getTextView(boolean isGoodsDetail,boolean margin) {
    	TextView tv = new TextView(context);
    	tv.setText("0");
		tv.setTextColor(Color.parseColor("#D6BC93"));
		tv.setTextSize(13);
		tv.setGravity(Gravity.CENTER);
		return tv;
    }

    /**
     * Discards the old hour views and creates limit new ones, so calling this again with a new
     * limit resizes the hour group.
     */
    private void addHourTextView(boolean isGoodsDetail) {
    	layout_hour.removeAllViews();
    	mHourTextView = new TextView[limit];
    	for(int i=0; i<limit; i++) {
    		mHourTextView[i] = getTextView(isGoodsDetail,i>0);
    		layout_hour.addView(mHourTextView[i]);
    	}
    }

	/**
     * 设置倒计时的时间.
     * @param time - 将要到达的结束时间. 时间戳
     */
	public void setDestTime(long time) {
		// Uses two hour digits.
		setDestTime(time, 2);
    }

	/**
	 * 设置倒计时的时间.
	 * @param time - 将要到达的结束时间. 时间戳
	 * @param limit - 小时位数限制1~len(time);
	 */
    public void setDestTime(long time, int  limit) {
    	// limit is stored first because addHourTextView sizes the array from it; start() then
    	// replaces any running thread.
    	this.limit  = limit;
    	addHourTextView(false);
        mDestEndTime = time;
        start();
    }

    public void setDestTime(long time,int backroundColor,int fontSize,
			int fontColor,int pointViewColor){
		// Seconds left now. From 100 hours (360000 s) upward, the hour digit count grows to fit:
		// 125 hours gives limit 3. Below that it stays at 2.
		long countDown = time - Calendar.getInstance().getTimeInMillis()/1000;

		if (countDown>=100*HOUR_1) {
			long hour = countDown/HOUR_1;
			limit = String.valueOf(hour).length();
			needMargin = false;
		}else {
			limit = 2;
			needMargin = true;
		}
		addHourTextView(true);
    	mDestEndTime = time;
		// Styling comes after addHourTextView so the new hour views are styled too. fontColor and
		// pointViewColor are colour resource ids, and backroundColor is passed to
		// setBackgroundResource.
		setTextViewColor(fontColor);
		setPointViewColor(pointViewColor);
		setLayoutBackground(backroundColor,fontSize);
		start();
		
	}

	public void setDestTimeGoodsDetail(long time, int color, int drawableResId){
    	// Three hour digits. showTime hides one leading zero, so under 100 hours only two digits
    	// show.
    	limit = 3;
		addHourTextView(true);
		mDestEndTime = time;
		setTextViewColor(color);
		setPointViewColor(R.color.common_orange);
		// The one-argument overload fixes the digit size at 12.
		setLayoutBackground(drawableResId);
		start();
	}

	public void setDestTimeGroupBuying(long time,int backroundColor,int fontSize,
									   int fontColor,int pointViewColor){
		// Always two hour digits whatever the remaining time, so showTime writes only the lowest
		// two digits of the hour count.
		limit = 2;
		addHourTextView(true);
		mDestEndTime = time;
		setTextViewColor(fontColor);
		setPointViewColor(pointViewColor);
		setLayoutBackground(backroundColor,fontSize);
		start();
	}

    /**
     * 开始计时.
     */
    public void start() {
    	// Epoch seconds, to match mDestEndTime.
    	long now = Calendar.getInstance().getTimeInMillis() / 1000;
    	timeout = mDestEndTime - now;
    	// Any running thread is stopped first, so only one thread posts ticks at a time. An end
    	// time at or before now leaves no thread running.
    	stop();
        if (timeout >  0 &&  mThread == null) {
            mThread = new CountDownThread(timeout);
            mThread.start();           
        }
    }
    
     /**
      * Seconds remaining as measured at the last start(). The running thread does not update it.
      */
     long timeout; 
    /**
     * 是否还在倒计时
     */
    public boolean isRunTimer() {
    	// True when the end time was in the future at the last start(), even if that countdown has
    	// since reached zero.
    	return  timeout>0;
    }

    public void stop() {        
        // Stop the current CountDownThread. 
        if (mThread != null) {
            mThread.close();
            // The field is cleared before interrupting so start() and onAttachedToWindow see no
            // running thread. close() zeroes the counter, and interrupt() cuts the one-second
            // sleep short so the loop can end.
            Thread moribund = mThread;            
            mThread = null;
            moribund.interrupt();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a countdown that was set earlier, recomputing the remaining time from the clock.
        if (mDestEndTime > 0 && mThread == null) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        // Drops ticks already queued, so a stopped thread's last messages do not update the
        // digits.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

	/**
	 * Counts down from its starting seconds, posting each value to mHandler (including the final
	 * 0) and then sleeping one second. A start of 5 posts 5, 4, 3, 2, 1, 0.
	 */
	private class CountDownThread extends Thread {
		private long lTime = 0;

		public CountDownThread(long l) {
			// A non-positive start leaves lTime at 0, which still posts a single 0 tick. start()
			// only passes positive values.
			if (l <= 0)
				return;

			lTime = l;
		}

		public void close() {
			lTime = 0;
		}

		@Override
		public void run() {
			while (lTime >= 0 && !this.isInterrupted()) {
				Message msg = mHandler.obtainMessage();
				msg.what = 0;
				msg.obj = Long.valueOf(lTime);
				mHandler.sendMessage(msg);

				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				lTime--;
			}
		}
	}
	
	/**
	 * Created with no Looper argument, so it binds to the Looper of the thread constructing the
	 * view and runs showTime there. Message what 0 is the only one acted on.
	 */
	private Handler mHandler = new Handler() {
	    public void handleMessage(Message msg) {
	        switch (msg.what) {
	        case 0:
		        long time = (long)msg.obj;
		        showTime(time);
			    break;
			default:
				break;
	        }
	    }
    };
	private void showTime(long time) {
		// At zero the finish callback fires first, then every digit renders as 0. A Context that
		// implements ICountListener takes priority over mCountListener.
		if (time == 0) {
			if (context instanceof ICountListener && context!=null) {
				((ICountListener) context).onFinish();
			} else {
				if (mCountListener != null) {
					mCountListener.onFinish();
				}
			}
		}
		
		long hour = time / HOUR_1;
		int j = 1;
		// j becomes 10^(limit-1), the place value of the leftmost hour digit. The next line keeps
		// only the lowest limit digits of the hour count.
		for(int i=1; i<mHourTextView.length; i++) j*=10;
		hour = hour - hour/(j*10) * (j*10);
		boolean mark = true;
		// Writes every hour digit except the last, from the left. Leading zeros are hidden only
		// while more than two digits remain, so at least two hour digits always show. With limit 3
		// and 18429 s: hour is 5 and j is 100, digit 0 is 0 and hidden, digit 1 is 0 and shown,
		// and the display reads 05:07:09.
		for(int i=0; i<mHourTextView.length-1; i++) {
			long x = hour / j;
			if (x==0 && mHourTextView.length-i>2 && mark) {
				mHourTextView[i].setVisibility(View.GONE);
			} else {
				mark = false;
				mHourTextView[i].setText(String.valueOf(x));
				mHourTextView[i].setVisibility(View.VISIBLE);
				// Shown digits have their margins cleared. The cast works because these views sit
				// in layout_hour, a LinearLayout.
				LayoutParams layoutParams = (LayoutParams) mHourTextView[i].getLayoutParams();
				layoutParams.setMargins(0, 0, 0, 0);
			}
			hour -= j*x;
			j /= 10;
		}
		// The hour units digit is always shown, taken directly from the total seconds.
		mHourTextView[mHourTextView.length-1].setText(String.valueOf(time / HOUR_1 % 10));
		// Seconds within the current hour, split below into minute and second tens and units: 429
		// gives 0, 7, 0, 9.
		long min = time % HOUR_1;
		mTextView[0].setText(String.valueOf(min / 60 / 10));
		mTextView[1].setText(String.valueOf(min / 60 % 10));
		long sec = min % 60;
		mTextView[2].setText(String.valueOf(sec / 10));
		mTextView[3].setText(String.valueOf(sec % 10));
	}
    
    public void setTextViewColor(int color) {
    	// 0 and -1 mean keep the current colour; any other value is treated as a colour resource
    	// id.
    	if(color != -1 && color != 0){
    		textColor = getResources().getColor(color);
    	}
		int i;
		for (i = 0; i < mTextView.length; i++) {
			mTextView[i].setTextColor(textColor);
		}
		if (mHourTextView != null) {
			for (i = 0; i < mHourTextView.length; i++) {
				mHourTextView[i].setTextColor(textColor);
			}
		}
    }

	/**
	 * 设置冒号的颜色
	 * @param pointViewColor
	 */
	private void setPointViewColor(int pointViewColor) {
		// pointViewColor is a colour resource id, applied to both colons.
		int color = getResources().getColor(pointViewColor);
		text_hour_point.setTextColor(color);
		text_min_point.setTextColor(color);
	}



	/**
	 * Clears the digit backgrounds and padding, sets every digit to size 12, and gives each group
	 * the drawable resource. Hour digits are styled only if they exist.
	 */
	private void setLayoutBackground(int drawbleResId)
    {
		int textBackgroud = getResources().getColor(R.color.transparent);
        int i=0;
        for(i=0; i < mTextView.length; i++) {
        	mTextView[i].setBackgroundColor(textBackgroud);
        	mTextView[i].setPadding(0, 0, 0, 0);
        	mTextView[i].setTextSize(12);
        }
        if (mHourTextView != null) {
            for(i=0; i < mHourTextView.length; i++) {
            	mHourTextView[i].setBackgroundColor(textBackgroud);
            	mHourTextView[i].setPadding(0, 0, 0, 0);
            	mHourTextView[i].setTextSize(12);
            }
        }

		layout_hour.setBackgroundResource(drawbleResId);
		layout_min.setBackgroundResource(drawbleResId);
        layout_sec.setBackgroundResource(drawbleResId);
        setMargin();
    }

    /**
     * Same as the one-argument overload, but uses the caller's font size.
     */
    private void setLayoutBackground(int drawbleResId, int fontSize)
    {
		int textBackgroud = getResources().getColor(R.color.transparent);
        int i=0;
        for(i=0; i < mTextView.length; i++) {
        	mTextView[i].setBackgroundColor(textBackgroud);
        	mTextView[i].setPadding(0, 0, 0, 0);
        	mTextView[i].setTextSize(fontSize);
        }
        if (mHourTextView != null) {
            for(i=0; i < mHourTextView.length; i++) {
            	mHourTextView[i].setBackgroundColor(textBackgroud);
            	mHourTextView[i].setPadding(0, 0, 0, 0);
            	mHourTextView[i].setTextSize(fontSize);
            }
        }

		layout_hour.setBackgroundResource(drawbleResId);
		layout_min.setBackgroundResource(drawbleResId);
		layout_sec.setBackgroundResource(drawbleResId);
		setMargin();
    }
    
    /**
     * Applies dptopx2 as padding inside each group and as the gaps between groups; with dptopx2 at
     * 0 this clears them all. The casts require each group's parent to be a LinearLayout.
     */
    private void setMargin() {
		layout_hour.setPadding(dptopx2, dptopx2, dptopx2, dptopx2);
		layout_min.setPadding(dptopx2, dptopx2, dptopx2, dptopx2);
		layout_sec.setPadding(dptopx2, dptopx2, dptopx2, dptopx2);
	
		LayoutParams layout_hour_params = (LayoutParams) layout_hour.getLayoutParams();
		layout_hour_params.rightMargin = dptopx2;
		LayoutParams layout_min_params = (LayoutParams) layout_min.getLayoutParams();
		layout_min_params.leftMargin = dptopx2;
		layout_min_params.rightMargin = dptopx2;
		LayoutParams layout_sec_params = (LayoutParams) layout_sec.getLayoutParams();
		layout_sec_params.leftMargin = dptopx2;
    }
}
