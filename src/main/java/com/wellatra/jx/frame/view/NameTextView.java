package com.wellatra.jx.frame.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 昵称: a one-line TextView that ends a long name with "…".
 */
public class NameTextView extends TextView {

    public NameTextView(Context context) {
        this(context, null);
    }

    public NameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without the one-line limit a long name would wrap and never end with "…".
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
