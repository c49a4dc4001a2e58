/*
 * Renders text that may hold one marked segment of the form ^tel(...) or ^price(...). The text
 * around it is appended as plain text and the bracketed part as a coloured span. Tapping a phone
 * segment opens a confirmation dialog and, on confirm, the system dialer with that number. A price
 * segment only gets its colour, and any other text is appended unchanged.
 */
package com.wellatra.jx.frame.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.wellatra.jx.frame.util.D;
import com.wellatra.jx.module.ordermanager.fragment.DialogClickListener;

public class YSTextView extends TextView {

    private Context mContext;
    /**
     * Holds the number from the last ^tel segment. The click handler reads it when tapped, not
     * when the span is built.
     */
    private String bodytel;

    public YSTextView(Context context) {
        this(context, null);
    }

    public YSTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YSTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void setYSText(CharSequence text) {
        setText("");
        if (null != text) {
            String originalText = text.toString();
            // Only the first "^", "(" and ")" are used, and ^tel is checked before ^price. For
            // example, "call ^tel(123) now" appends "call ", then a span for "123", then " now".
            if (originalText.contains("^tel") && originalText.contains(")")) {
                // Text containing "^tel" but no ")" is shown as plain text.
                String startStr = originalText.substring(0, originalText.indexOf("^"));
                append(startStr);
                bodytel = originalText.substring(originalText.indexOf("(") + 1, originalText.indexOf(")"));
                getSpannableString(bodytel, "#00929c",true);
                String endStr = originalText.substring(originalText.indexOf(")") + 1);
                append(endStr);
            } else if (originalText.contains("^price") && originalText.contains(")")) {
                String startStr = originalText.substring(0, originalText.indexOf("^"));
                append(startStr);
                String bodyprice = originalText.substring(originalText.indexOf("(") + 1, originalText.indexOf(")"));
                getSpannableString(bodyprice, "#ff2080",false);
                String endStr = originalText.substring(originalText.indexOf(")") + 1);
                append(endStr);
            } else {
                append(originalText);
            }
        }
        // LinkMovementMethod is what delivers taps to the ClickableSpan. The highlight drawn
        // behind a pressed span is set to white.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.parseColor("#ffffff"));
    }


    private void getSpannableString(String bodyStr, final String color, final boolean clickable) {
        SpannableString spString = new SpannableString(bodyStr);
        spString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View view) {
                // The confirmation dialog casts mContext to Activity, so a tel span needs the view
                // to be created with an Activity context.
                if(clickable) {

                    D.showCommonDialog((Activity) mContext, null, "拨打电话" + bodytel + "吗？", null, null, new DialogClickListener() {
                        @Override
                        public void onEnterClick(View view) {
                            try {
                                // 跳转至拨号界面，同时传递电话号码
                                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bodytel));
                                // ACTION_DIAL only opens the dialer with the number filled in. No
                                // call is placed until the user starts it.
                                mContext.startActivity(dialIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancelClick(View view) {
                        }
                    });
                }
            }
        }, 0, bodyStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        append(spString);
    }
}
