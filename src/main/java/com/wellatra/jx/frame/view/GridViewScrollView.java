package com.wellatra.jx.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that shows all its rows (no scrolling of its own), for use inside a scrolling parent.
 */
public class GridViewScrollView extends GridView {

    public GridViewScrollView(Context context) {
        super(context);
    }

    public GridViewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a spec can hold (the top two bits carry the mode) makes
        // GridView measure every row instead of scrolling.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
