package com.wellatra.jx.frame.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可展开文本: shows one line while collapsed and every line while expanded. At layout time the
 * callback hears whether the text got expanded or collapsed, or, when it fits on one line anyway,
 * onLoss().
 */
public class ExpandTextView extends TextView {

    private static final int COLLAPSED_LINES = 1;

    private boolean expanded;
    private boolean relayout;
    private Callback callback;

    public ExpandTextView(Context context) {
        super(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setText(String text, boolean expanded, Callback callback) {
        this.callback = callback;
        setText(text);
        setChanged(expanded);
    }

    /**
     * Expands (true) or collapses (false) the text.
     */
    public void setChanged(boolean expanded) {
        this.expanded = expanded;
        relayout = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only a setChanged call decides the line limit again. Other measures keep the last max
        // lines and ellipsize.
        if (!relayout) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        relayout = false;
        // Measure without a limit first so getLineCount counts the whole text. With one max line
        // it would report 1 and onLoss would always fire.
        setMaxLines(Integer.MAX_VALUE);
        setEllipsize(null);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getLineCount() <= COLLAPSED_LINES) {
            if (callback != null) {
                callback.onLoss();
            }
            return;
        }
        if (!expanded) {
            setMaxLines(COLLAPSED_LINES);
            setEllipsize(TextUtils.TruncateAt.END);
            // Measure again under the one-line limit so the height fits the collapsed text.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        if (callback != null) {
            if (expanded) {
                callback.onExpand();
            } else {
                callback.onCollapse();
            }
        }
    }

    public interface Callback {
        void onExpand();

        void onCollapse();

        /**
         * The text needs no expanding.
         */
        void onLoss();
    }
}
