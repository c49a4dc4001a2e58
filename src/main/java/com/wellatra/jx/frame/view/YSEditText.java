/*
 * Adds no behaviour of its own: each constructor only forwards to the matching EditText
 * constructor, so it acts as a plain EditText that layouts can name by this class.
 */
package com.wellatra.jx.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText of the money input fields.
 */
public class YSEditText extends EditText {

    public YSEditText(Context context) {
        super(context);
    }

    public YSEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YSEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
