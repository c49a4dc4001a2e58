/*
 * An EditText whose placeholder can have its own font size. setHintTxt remembers the hint and,
 * when hitFontSize is positive, wraps it in an AbsoluteSizeSpan sized in pixels; otherwise it sets
 * the plain hint. setHitFontSize reapplies the stored hint, so the two setters may be called in
 * either order.
 */
package com.wellatra.jx.module.rn.view.textinput;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.views.textinput.ReactEditText;

public class RNEditText extends ReactEditText {

    private float hitFontSize;

    private CharSequence hintTxt;

    public RNEditText(Context context) {
        super(context);
        // Zero means no custom hint size, so the hint keeps the field's text size.
        hitFontSize = 0;
    }

    public void setHintTxt(final CharSequence hint) {
        hintTxt = hint;
        if (hitFontSize > 0 && hint != null) {
            SpannableString ss = new SpannableString(hint);// 定义hint的值

            float tempSize = hitFontSize;

            // 设置字体大小，单位为px
            AbsoluteSizeSpan ass = new AbsoluteSizeSpan((int) PixelUtil.toPixelFromSP(tempSize), false);
            ss.setSpan(ass, 0, hint.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            setHint(ss);
        } else {
            setHint(hint);
        }
    }

    public float getHitFontSize() {
        return hitFontSize;
    }

    public void setHitFontSize(float hitFontSize) {
        this.hitFontSize = hitFontSize;
        if (hintTxt != null) {
            setHintTxt(hintTxt);
        }
    }
}
