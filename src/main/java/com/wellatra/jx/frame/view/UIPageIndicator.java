/*
 * Draws a row of small dots, one per page. The dot at the current index is filled with the solid
 * colour and the rest with half-transparent white. sePagetNumber sets the count and requests a new
 * size, while setPageIndex only redraws.
 */
package com.wellatra.jx.frame.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.wellatra.jx.frame.util.Util;

public class UIPageIndicator extends View {
    /**
     * A dot radius of 3 dp, converted to pixels. The same value is the gap between neighbouring
     * dots.
     */
    private final int RADIUS = Util.dp2px(getContext(), 3);
    private Paint solidPaint = null;
    private Paint halfTransPaint = null;
    private int number = 0;
    private int curIndex = 0;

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
        solidPaint = new Paint();
        solidPaint.setColor(Color.parseColor("#38D0DA"));
        solidPaint.setAntiAlias(false);

        halfTransPaint = new Paint();
        halfTransPaint.setColor(Color.parseColor("#60ffffff"));
        halfTransPaint.setAntiAlias(false);
    }

    public void sePagetNumber(int number) {
        this.number = number;
        if (number > 0)
            requestLayout();
    }

    public void setPageIndex(int index) {
        curIndex = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot is 2R wide with an R gap between neighbours, so n dots need (3n - 1) * R. For
        // example, 4 dots with R = 9 px give 99 by 18 px.
        setMeasuredDimension((number * 3 - 1) * RADIUS, RADIUS * 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < number; i++) {
            // Centres sit at R * (3i + 1), so i = 0 is at R and i = 1 is at 4R, leaving one radius
            // between the edges.
            canvas.drawCircle(RADIUS * (i * 3 + 1), RADIUS, RADIUS, curIndex == i ? solidPaint : halfTransPaint);
        }
    }
}
