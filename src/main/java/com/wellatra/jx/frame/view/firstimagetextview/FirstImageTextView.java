/*
 * Lays out a single-line text in a first row, optionally after a leading badge that is either an
 * image loaded from the first URL or a rounded, bordered text label, and moves text that does not
 * fit into a second single-line, end-ellipsized TextView. Setters mostly store attributes; the
 * badge is built and the split is computed in onMeasure. onMeasure measures the text at full width
 * and, when it overflows the row, searches for the longest prefix that fits, then puts the rest in
 * a new second line. setText replaces the head text and detaches the second line so the next
 * measure splits afresh. setImages stores the ratio that setImgWidthAndHeight uses, so it must
 * come first for that ratio to apply.
 */
package com.wellatra.jx.frame.view.firstimagetextview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.wellatra.jx.frame.util.AnalysisURLUtil;
import com.wellatra.jx.frame.util.Util;
import com.wellatra.library.groups.imageloader.assist.ImageScaleType;
import com.wellatra.library.groups.imageloader.core.DisplayImageOptions;
import com.wellatra.library.groups.imageloader.core.ImageLoader;

import java.util.List;

public class FirstImageTextView extends LinearLayout {

    private RelativeLayout mFirstLine;
    private TextView mHead;
    private TextView tvSec;
    private Context context;
    private List<String> urls;
    private String txtColor;
    private String tempText;
    private String iconTxt;
    /**
     * Read from the first URL in setImages; setImgWidthAndHeight divides the height by it when it
     * is positive.
     */
    private float mRatio;
    private int imgWidth;
    private int imgHeight;
    private int imgLeft;
    private int imgRight;
    private int imgBottom;
    private int imgTop;
    private int txtSize;
    private int iconBorderColor;
    private int iconBackColor;
    private int iconCornerRadius;
    private int iconTxtColor;
    private int iconTxtSize;
    private int iconBorderWidth;
    private boolean needCenterVertical;
    /**
     * Badge ids are derived from this: 1000 for the image badge and 2000 for the text badge. The
     * findViewById checks on these ids decide whether a badge is already in the row.
     */
    private int idSeperate = 1000;

    public FirstImageTextView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public FirstImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        mFirstLine = new RelativeLayout(context);
        LayoutParams paramsFL = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mFirstLine.setLayoutParams(paramsFL);
        mHead = new TextView(context);
        RelativeLayout.LayoutParams paramsHD = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mHead.setLayoutParams(paramsHD);
        mHead.setSingleLine();
        mFirstLine.addView(mHead);
        setOrientation(VERTICAL);
        addView(mFirstLine);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The badge view and tvSec are added during measure. A badge is added only when none is
        // present, and an earlier tvSec is replaced when the text is split again.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The size part of the spec is used as the whole row budget whatever the spec's mode.
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An UNSPECIFIED width lets mHead report its full single-line width instead of being
        // clipped to the parent.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        RelativeLayout.LayoutParams paramHD = (RelativeLayout.LayoutParams) mHead.getLayoutParams();

        // One set of parameters serves whichever badge is built: the image size plus its four
        // margins.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(imgWidth, imgHeight);
        param.setMargins(imgLeft, imgTop, imgRight, imgBottom);

        boolean hasImg = false;

        if (null != urls && urls.size() > 0) {
            SimpleDraweeView mImage = new SimpleDraweeView(context);
            mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImage.setId(idSeperate * 1);
            mImage.setLayoutParams(param);
            // RIGHT_OF places the text after the badge's id in the RelativeLayout row.
            paramHD.addRule(RelativeLayout.RIGHT_OF, mImage.getId());
            ImageLoader.getInstance().displayImage(urls.get(0), mImage, new DisplayImageOptions.Builder(context).actualImageScaleType(ImageScaleType.FIT_XY).build());
            if (null == mFirstLine.findViewById(mImage.getId())) {
                mFirstLine.addView(mImage);
            }
            hasImg = true;
        } else if (!Util.isEmpty(iconTxt)) {
            TextView mIconTv = new TextView(context);
            mIconTv.setId(idSeperate * 2);
            mIconTv.setLayoutParams(param);
            mIconTv.setTextSize(iconTxtSize);
            // The badge text colour comes from iconTxtColor when set, otherwise from txtColor.
            if (iconTxtColor != 0) {
                mIconTv.setTextColor(iconTxtColor);
            } else if (!TextUtils.isEmpty(txtColor)) {
                mIconTv.setTextColor(Color.parseColor(txtColor));
            }
            mIconTv.setText(iconTxt);
            GradientDrawable gradientDrawable = new GradientDrawable();
            // The corner radius is given in dp and converted, while the stroke width is used as
            // raw pixels.
            gradientDrawable.setCornerRadius(Util.dp2px(context, iconCornerRadius));
            gradientDrawable.setStroke(iconBorderWidth, iconBorderColor);
            gradientDrawable.setColor(iconBackColor);
            mIconTv.setBackground(gradientDrawable);
            paramHD.addRule(RelativeLayout.RIGHT_OF, mIconTv.getId());
            if (null == mFirstLine.findViewById(mIconTv.getId())) {
                mFirstLine.addView(mIconTv);
            }
            hasImg = true;
        }
        mHead.setLayoutParams(paramHD);
        // Without a badge, the image size and margins count as zero so that the width arithmetic
        // below only counts the text.
        int left = hasImg ? imgLeft : 0;
        int width = hasImg ? imgWidth : 0;
        int right = hasImg ? imgRight : 0;
        mHead.measure(childWidthSpec, LayoutParams.WRAP_CONTENT);
        int txtWidth = mHead.getMeasuredWidth();
        // The remaining width after the badge's margins, the badge and the text; a negative value
        // means overflow. For example, 600 − 10 − 40 − 10 − 700 = −160 starts a split.
        int diffFirst = widthSize - left - width - right - txtWidth;
        if (diffFirst < 0) {
            // A previous split left only a prefix in mHead, so the attached second line's text is
            // rejoined here. Without this the remainder would be lost on re-measure.
            tempText = mHead.getText().toString();
            if (null != tvSec && tvSec.getParent() == this) {
                tempText += tvSec.getText().toString();
                removeView(tvSec);
            }
            // Halving phase: the head text is cut to half its length until it fits or becomes
            // empty, for example 40 to 20 to 10 characters.
            while (diffFirst < 0 && mHead.getText().length() > 0) {
                String text = mHead.getText().toString();
                int txtLength = text.length();
                int halfLength = txtLength / 2;
                String tempTxt = text.substring(0, halfLength);
                mHead.setText(tempTxt);
                mHead.measure(childWidthSpec, LayoutParams.WRAP_CONTENT);
                txtWidth = mHead.getMeasuredWidth();
                diffFirst = widthSize - left - width - right - txtWidth;
            }
            // If the text ran out while still overflowing because the badge alone is too wide,
            // mLength 1 makes the head empty and sends all of tempText to the second line.
            // Otherwise mLength starts at the length that fit.
            int mLength = diffFirst < 0 ? 1 : mHead.getText().toString().length();
            // Growing phase: one character of tempText is added at a time until it overflows, so
            // mLength ends one past the longest fit. For example, 10 fit, 11 and 12 fit and 13
            // overflows, so the head keeps 12 characters and the second line starts at index 12.
            while (diffFirst >= 0) {
                mLength++;
                String tempTxt = tempText.substring(0, mLength);
                mHead.setText(tempTxt);
                mHead.measure(childWidthSpec, LayoutParams.WRAP_CONTENT);
                txtWidth = mHead.getMeasuredWidth();
                diffFirst = widthSize - left - width - right - txtWidth;
            }
            mHead.setText(tempText.substring(0, mLength - 1));
            mHead.measure(childWidthSpec,  LayoutParams.WRAP_CONTENT);
            // The second line's width is the badge width plus its right margin plus the head's
            // measured width. Its left margin is then set to the badge's left margin, or 0 without
            // a badge, so both rows span the same width.
            tvSec = creatNewTV(width + right + mHead.getMeasuredWidth());
            ((LayoutParams) tvSec.getLayoutParams()).leftMargin = left;
            String secTxt = tempText.substring(mLength - 1);
            tvSec.setText(secTxt);
            addView(tvSec);
        }
    }

    /**
     * The colour is fixed at #333333 rather than txtColor, and text beyond maxWidth is cut to one
     * line with a trailing ellipsis.
     */
    private TextView creatNewTV(int maxWidth) {
        TextView tv = new TextView(context);
        tv.setTextSize(txtSize);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setMaxLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        LayoutParams param = new LayoutParams(maxWidth, LayoutParams.WRAP_CONTENT);
        param.setMargins(imgLeft, 0, 0, 0);
        tv.setLayoutParams(param);
        return tv;
    }

    /**
     * The tvSec reference is kept after removal, but the getParent check in onMeasure stops its
     * old text from being rejoined.
     */
    public void setText(String text) {
        mHead.setText(text);
        if (null != tvSec) {
            removeView(tvSec);
        }
    }

    /**
     * A negative height leaves both sizes unchanged. The width argument is used only when mRatio
     * is not positive. For example, ratio 1.5 with height 60 gives 60 / 1.5 + 0.5 = 40.5,
     * truncated to 40.
     */
    public void setImgWidthAndHeight(int width, int height) {
        if (height >= 0) {
            imgHeight = height;
            if (mRatio > 0.f) {
                imgWidth = (int) ((float) height / mRatio + 0.5);
            } else {
                imgWidth = width;
            }
        }
    }

    /**
     * urls must hold at least one entry, since get(0) throws on an empty list.
     */
    public void setImages(List<String> urls) {
        this.urls = urls;
        mRatio = AnalysisURLUtil.getBitmapStaio(urls.get(0));
    }

    /**
     * The top argument is not used; imgTop is set to Util.dp2px(context, 2).
     */
    public FirstImageTextView setImgMargin(int left, int top, int right, int bottom) {
        imgLeft = left;
        imgTop = Util.dp2px(context, 2);
        imgRight = right;
        imgBottom = bottom;
        return this;
    }

    /**
     * The vertical-centre rule is applied to mHead's layout parameters at once.
     */
    public FirstImageTextView setTxtCenterVertical() {
        needCenterVertical = true;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mHead.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        mHead.setLayoutParams(params);
        return this;
    }


    /**
     * Sizes of zero or less are ignored. txtSize is also the size given to the second-line view,
     * and setTextSize(float) reads it in sp.
     */
    public FirstImageTextView setTxtSize(int size) {
        if (size > 0) {
            txtSize = size;
            mHead.setTextSize(size);
        }
        return this;
    }

    /**
     * Null or empty strings are ignored. Other strings go to Color.parseColor, which throws
     * IllegalArgumentException on a format it does not know. The stored string is also the
     * fallback badge text colour.
     */
    public FirstImageTextView setTxtColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            txtColor = color;
            mHead.setTextColor(Color.parseColor(color));
        }
        return this;
    }

    public FirstImageTextView setIconBorderColor(int iconBorderColor) {
        // Any non-zero colour is accepted, including opaque ARGB values, which are negative ints.
        if (iconBorderColor != 0) {
            this.iconBorderColor = iconBorderColor;
        }
        return this;
    }

    /**
     * As with the border colour, 0 keeps the previous value. The field's default 0 gives
     * GradientDrawable a transparent fill.
     */
    public FirstImageTextView setIconBackColor(int iconBackColor) {
        if (iconBackColor != 0) {
            this.iconBackColor = iconBackColor;
        }
        return this;
    }

    public FirstImageTextView setIconCornerRadius(int iconCornerRadius) {
        this.iconCornerRadius = iconCornerRadius;
        return this;
    }

    public FirstImageTextView setIconTxt(String iconTxt) {
        this.iconTxt = iconTxt;
        return this;
    }

    public FirstImageTextView setIconTxtColor(int iconTxtColor) {
        this.iconTxtColor = iconTxtColor;
        return this;
    }

    public FirstImageTextView setIconTxtSize(int iconTxtSize) {
        if (iconTxtSize > 0) {
            this.iconTxtSize = iconTxtSize;
        }
        return this;
    }

    /**
     * Values of zero or less are ignored, and the width is used as raw pixels by setStroke.
     */
    public FirstImageTextView setIconBorderWidth(int iconBorderWidth) {
        if (iconBorderWidth > 0) {
            this.iconBorderWidth = iconBorderWidth;
        }
        return this;
    }

}
