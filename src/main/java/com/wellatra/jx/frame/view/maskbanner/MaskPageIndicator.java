/*
 * Shows a "current / total" page counter. It inflates layout_mask_indicator into itself and
 * updates two text views. The current number is 1-based and the total is the page count.
 */
package com.wellatra.jx.frame.view.maskbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.jx.R;

public class MaskPageIndicator extends LinearLayout {
	private Context context = null;
	private TextView curPageIndex,totalPageIndex;
	private int pageIndex;

	public MaskPageIndicator(Context context) {
		this(context, null);
	}

	public MaskPageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MaskPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		this.init();
	}

	private void init() {
		// Inflating with this as root attaches the layout's views directly to this LinearLayout.
		View v=View.inflate(this.context, R.layout.layout_mask_indicator, this);
		curPageIndex=(TextView) v.findViewById(R.id.curPageIndex);
		totalPageIndex=(TextView) v.findViewById(R.id.totalPageIndex);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER);
	}

	/**
	 * Writes only the total; the current-page text keeps whatever it last held.
	 */
	public void sePagetNumber(int number) {
		totalPageIndex.setText(String.valueOf(number));
	}

	public void setPageIndex(int pageIndex){
		// Converts the 0-based index to a 1-based label, e.g. index 0 shows "1".
		curPageIndex.setText(String.valueOf(pageIndex+1));
	}
	
}
