/*
 * Draws a row of dots, one per page, with the current page painted differently. sePagetNumber sets
 * the count and asks for a new layout. setPageIndex redraws. onMeasure sizes the view to fit
 * exactly the number of dots.
 */
package com.wellatra.jx.frame.view.maskbanner;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.wellatra.jx.frame.util.DisplayUtil;

public class UIPageIndicator extends View {
	/**
	 * Field initializers run after the View constructor returns, so getContext() is already set
	 * here.
	 */
	private final int RADIUS=DisplayUtil.dip2px(this.getContext(), 3);
	private Paint solidPaint = null, halfTransPaint = null;
	private int number = 0, curIndex = 0;

	public UIPageIndicator(Context context) {
		this(context, null);
	}

	public UIPageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UIPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public UIPageIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	private void init() {
		this.solidPaint = new Paint();
		this.solidPaint.setColor(Color.parseColor("#ff534c"));
		this.solidPaint.setAntiAlias(false);
		this.halfTransPaint = new Paint();
		this.halfTransPaint.setColor(Color.parseColor("#60ffffff"));
		halfTransPaint.setAntiAlias(false);
	}

	public void sePagetNumber(int number) {
		this.number = number;
		// A count of 0 or less stores the value but does not request a layout.
		if (this.number > 0) {
			requestLayout();
		}
	}

	public void setPageIndex(int index) {
		this.curIndex = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each dot is 2R wide with an R gap, so n dots need (3n-1)R, e.g. 3 dots need 8R; Math.max
		// turns n=0 (giving -R) into 0.
		this.setMeasuredDimension(Math.max(0, (3 * this.number - 1) * RADIUS), RADIUS * 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < this.number; i++) {
			// Dot i is centred at R(1+3i), e.g. R, 4R, 7R for three dots, so the last one ends at
			// the measured width.
			canvas.drawCircle(RADIUS*(1 + (3 * i)), RADIUS, RADIUS, this.curIndex == i ? this.solidPaint : halfTransPaint);
		}
	}

}
