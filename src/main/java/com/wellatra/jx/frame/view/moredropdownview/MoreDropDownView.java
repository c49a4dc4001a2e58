/*
 * A text button that is its own click listener. Each tap passes the button to the pop-up menu's
 * showDrawDownMenu, and the pop-up is built on the first tap and reused after that.
 */
package com.wellatra.jx.frame.view.moredropdownview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.wellatra.jx.frame.view.moredropdownview.popwindow.MoreMenuListPopWindow;

/**
 * 右上角"更多"按钮: a tap drops the more menu (MoreMenuListPopWindow) down from it.
 */
public class MoreDropDownView extends TextView implements View.OnClickListener {

    private MoreMenuListPopWindow moreMenuListPopWindow;

    public MoreDropDownView(Context context) {
        this(context, null);
    }

    public MoreDropDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A text set in the layout wins; the default label is used only when none was given.
        if (TextUtils.isEmpty(getText())) {
            setText("更多");
        }
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Lazily created on the first tap, and the same instance, with its state, is reused on
        // later taps.
        if (moreMenuListPopWindow == null) {
            moreMenuListPopWindow = new MoreMenuListPopWindow(getContext());
        }
        moreMenuListPopWindow.showDrawDownMenu(this);
    }
}
