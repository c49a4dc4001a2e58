/*
 * Displays a money amount as a spannable string, with a currency mark, integer part and decimal
 * part each given its own size. init reads the moneyTxt attributes and formats any XML text.
 * setShowMoney rounds the amount in getFormatMoney and withDEC, optionally scales values of 10000
 * or more to 万, prefixes the mark, and sizes the parts in setMoneyTxtSpan. setMoneyTxtSpan also
 * records each part's width, and refitText compares these widths with the view's width when
 * isAutoWrap is on, shrinking the sizes until the text fits.
 */
package com.wellatra.jx.frame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;

import com.wellatra.jx.R;
import com.wellatra.jx.frame.util.Util;

import java.math.BigDecimal;

/**
 * 金额显示控件，货币标签、整数和小数部分可分别设置字体大小
 */
public class MoneyTextView extends AppCompatTextView {

    /**
     * Only the symbol character gets the mark span. The trailing space falls under the integer
     * span.
     */
    private final String RMB_SYMBOL = "¥ ";
    //默认小数点保留2位数,四舍五入
    private  final int DEFAULT_DECIMAL_NUM=2;

    /**
     * 是否显示货币标签，默认显示
     */
    private boolean isShowMark = true;

    /**
     * 金额是否格式化到万上显示，默认格式化
     */
    private boolean isFormatW = true;

    /**
     * 金额是否格式
     */
    private boolean isFormat = true;

    /**
     * 小数点位数
     */
    private int decimalNum = DEFAULT_DECIMAL_NUM;

    /**
     * 是否需要小数点，只是保留小数点位数
     */
    private boolean isDecimals = true;

    /**
     * 货币标签字体大小(单位像素)
     */
    private int markTextSize;

    /**
     * 货币标签字与金额之间空格大小字体大小(单位像素)
     */
    private int markSpaceTextSize;

    /**
     * 金额字体大小(单位像素)
     */
    private int integersTextSize;

    /**
     * 金额小数部分字体大小(单位像素)
     */
    private int decimalTextSize;

    /**
     * 是否显示删除线
     */
    private boolean isShowStrikeThru;

    /**
     * 是否自动适应宽度，采用时系统默认字体即可
     */
    private boolean isAutoWrap = false;

    /**
     * 6sp in pixels; refitText never shrinks a size below this floor.
     */
    private float DEFAULT_MIN_TEXT_SIZE;
    /**
     * Pixel widths of each part from the last setMoneyTxtSpan call, read by refitText.
     */
    private float markSize = 0;
    private float integersSize = 0;
    private float decimalSize = 0;
    /**
     * Last non-empty amount given to setShowMoney. refitText reformats from it.
     */
    private String originStr = null;
    private String originUnitStr = null;



    public MoneyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        DEFAULT_MIN_TEXT_SIZE = Util.sp2px(getContext(), 6.0F);
        // Each size defaults to the current text size in pixels, so unset attributes leave every
        // part at the normal size.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.moneyTxt);
        isAutoWrap = typedArray.getBoolean(R.styleable.moneyTxt_isAutoWrap, isAutoWrap);
        isShowMark = typedArray.getBoolean(R.styleable.moneyTxt_isShowMark, isShowMark);
        isFormatW = typedArray.getBoolean(R.styleable.moneyTxt_isFormatW, isFormatW);
        isFormat = typedArray.getBoolean(R.styleable.moneyTxt_isFormat, isFormat);
        isShowStrikeThru = typedArray.getBoolean(R.styleable.moneyTxt_isShowStrikeThru, isShowStrikeThru);

        isDecimals = typedArray.getBoolean(R.styleable.moneyTxt_isDecimals, isDecimals);
        markTextSize = typedArray.getDimensionPixelSize(R.styleable.moneyTxt_markTextSize,
                (int)this.getTextSize());
        markSpaceTextSize = typedArray.getDimensionPixelSize(R.styleable.moneyTxt_markSpaceTextSize,
                (int)this.getTextSize());
        integersTextSize = typedArray.getDimensionPixelSize(R.styleable.moneyTxt_integersTextSize,
                (int)this.getTextSize());
        decimalTextSize = typedArray.getDimensionPixelSize(R.styleable.moneyTxt_decimalTextSize,
                (int)this.getTextSize());
        decimalNum = typedArray.getInt(R.styleable.moneyTxt_decimalNum, DEFAULT_DECIMAL_NUM);

        typedArray.recycle();

        getPaint().setAntiAlias(true);
        setShowStrikeThru(isShowStrikeThru);
        // Text set in XML is reformatted right away, with the attributes above already in effect.
        if (getText() != null && null != getText().toString()
                && !"".equals(getText().toString())) {
            setShowMoney(getText().toString());
        }
    }

    public void setShowMoney(float money) {
        setShowMoney(String.valueOf(money));
    }


    public void setShowMoney(String moneyStr) {
        // Null or empty input leaves the current text unchanged.
        if (!Util.isEmpty(moneyStr)) {
            originStr = moneyStr;
            String contentStr;
            contentStr = getFormatMoney(moneyStr, null);
            contentStr = appendRMBSymbolStr(contentStr);
            SpannableString moneyTxtSpan = new SpannableString(contentStr);
            Paint paint = getPaint();
            // Applying the spans also records the part widths that refitText later reads.
            setMoneyTxtSpan(moneyTxtSpan, paint);
            setText(moneyTxtSpan);
        }
    }

    /**
     * Adds "¥ " only when the mark is on and not already present, so a string that is already
     * prefixed is not prefixed twice.
     */
    private String appendRMBSymbolStr(String moneyStr) {
        if (!TextUtils.isEmpty(moneyStr)
                 && isShowMark
                && !moneyStr.startsWith(RMB_SYMBOL)) {
            return RMB_SYMBOL + moneyStr;
        }
        return moneyStr;
    }

    /**
     * For "¥ 12.50", pointIndex is 4. The mark span covers index 0, the integer span covers " 12."
     * from index 1 through the point, and the decimal span covers "50". Without a point, the
     * integer span runs to the end of the string.
     */
    private void setMoneyTxtSpan(SpannableString moneyTxtSpan, Paint paint) {
        String contentStr = moneyTxtSpan.toString();
        int pointIndex = contentStr.indexOf(".");

        int start = 0;
        if (isShowMark) {
            start = 1;
            moneyTxtSpan.setSpan(new AbsoluteSizeSpan(markTextSize), 0, 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            paint.setTextSize(markTextSize);
            // Only the symbol character is measured, not its trailing space.
            markSize = paint.measureText(RMB_SYMBOL.substring(0, 1));
        }
        if (pointIndex == -1) {
            moneyTxtSpan.setSpan(new AbsoluteSizeSpan(integersTextSize),
                    start, contentStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            paint.setTextSize(integersTextSize);
            integersSize = paint.measureText(contentStr.substring(start, contentStr.length()));
        } else {
            moneyTxtSpan.setSpan(new AbsoluteSizeSpan(integersTextSize), start,
                    pointIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            moneyTxtSpan.setSpan(new AbsoluteSizeSpan(decimalTextSize),
                    pointIndex + 1, contentStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            paint.setTextSize(integersTextSize);
            integersSize = paint.measureText(contentStr.substring(start, pointIndex +1));
            paint.setTextSize(decimalTextSize);
            decimalSize = paint.measureText(contentStr.substring(pointIndex + 1, contentStr.length()));
        }
    }

    /**
     * Non-numeric input is returned as is, with no unit added. With isFormatW, "123456" becomes
     * 12.3456, which rounds to "12.35" and gets 万 appended. Amounts below 10000 are only rounded.
     */
    private String getFormatMoney(String money, String unitStr) {
        if (!isFormat) {
            money += Util.isEmptyString(unitStr);
        } else{
            float moneyFloat;
            try {
                moneyFloat = Float.parseFloat(money);
            } catch (Exception e) {
                return money;
            }
            if (isFormatW) {// 格式化到万上显示
                if (moneyFloat < 10000) {
                    money = withDEC(money) + Util.isEmptyString(unitStr);
                } else {
                    String moneyWFloatStr = withDEC(moneyFloat / 10000 + "");
                    money = moneyWFloatStr + "万" + Util.isEmptyString(unitStr);
                }
            } else {
                money = withDEC(money) + Util.isEmptyString(unitStr);
            }
        }
        return money;
    }

    /**
     * With isDecimals, rounds half up to decimalNum places: "3.145" gives "3.15". Text that
     * BigDecimal cannot parse gives zero at that scale, such as "0.00". Without isDecimals,
     * trailing zeros are stripped instead.
     */
    private String withDEC(String num) {
        String s;
        if (!isDecimals) {
            s = floatTrans(num);
        } else {
            try {
                BigDecimal decimal = new BigDecimal(num);
                s = decimal.setScale(decimalNum, BigDecimal.ROUND_HALF_UP)
                        .toString();
            } catch (Exception e) {
                BigDecimal decimal = new BigDecimal("0");
                s = decimal.setScale(decimalNum, BigDecimal.ROUND_HALF_UP)
                        .toString();
            }
        }
        return s;
    }

    /**
     * Only strings with a point after index 0 change. "12.500" becomes "12.5", and "12.000"
     * becomes "12" once the bare point is removed.
     */
    private String floatTrans(String numStr) {
        if (numStr != null && numStr.indexOf(".") > 0) {
            numStr = numStr.replaceAll("0+?$", "");// 去掉多余的0
            numStr = numStr.replaceAll("[.]$", "");// 如最后一位是.
        }
        return numStr;
    }

    /**
     * 设置是否显示删除线
     */
    public void setShowStrikeThru(boolean isShowStrikeThru) {
        // setFlags replaces the whole flag set rather than adding to it.
        if (getPaint()!=null) {
            if (isShowStrikeThru) {
                getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                        | Paint.ANTI_ALIAS_FLAG);
            } else {
                // 抗锯齿及默认文字标志，不含删除线
                getPaint().setFlags(1281);
            }
        }
    }

    /**
     * 设置是否显示货币标签符，默认显示
     */
    public void setShowMark(boolean isShowMark) {
        // Only stored; it takes effect on the next setShowMoney.
        this.isShowMark = isShowMark;
    }

    /**
     * 设置金额是否格式到万(w)
     *
     * @param isFormatW
     */
    public void setFormatW(boolean isFormatW) {
        // Only stored; it takes effect on the next setShowMoney.
        this.isFormatW = isFormatW;
    }

    /**
     * 设置金额是否小数点保留位数
     *
     * @param decimalNum
     */
    public void setDecimalNum(int decimalNum) {
        // Only stored. withDEC reads it on the next setShowMoney.
        this.decimalNum = decimalNum;
    }

    /**
     * Starts from the widths of the last formatting. If they already fit the width inside the
     * padding, nothing is set. Otherwise it shrinks the mark, integer and decimal sizes by one
     * pixel per round (each stopping at the 6sp floor) and re-measures, until the total fits or no
     * size can shrink.
     */
    private void refitText(int textWidth) {
        if (textWidth <= 0 ||
                    Util.isEmpty(originStr)) {
            return;
        }
        Paint paint = getPaint();
        int availableWidth = textWidth - this.getPaddingLeft()
                - this.getPaddingRight();
        String contentStr;
        contentStr = getFormatMoney(originStr, originUnitStr);
        contentStr = appendRMBSymbolStr(contentStr);

        SpannableString moneyTxtSpan = new SpannableString(contentStr);
        if (markSize + integersSize + decimalSize <= availableWidth) {
            return;
        }
        while ((markTextSize > DEFAULT_MIN_TEXT_SIZE
                || integersTextSize > DEFAULT_MIN_TEXT_SIZE
                || decimalTextSize > DEFAULT_MIN_TEXT_SIZE)
                && markSize + integersSize + decimalSize > availableWidth) {
            if (markTextSize > DEFAULT_MIN_TEXT_SIZE) {
                markTextSize--;
            }
            if (integersTextSize > DEFAULT_MIN_TEXT_SIZE) {
                integersTextSize--;
            }
            if (decimalTextSize > DEFAULT_MIN_TEXT_SIZE) {
                decimalTextSize--;
            }
            // Re-applying spans to the same string updates the measured widths that the loop
            // condition reads.
            setMoneyTxtSpan(moneyTxtSpan, paint);
        }
        setText(moneyTxtSpan);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only width changes trigger refitting, and only when isAutoWrap is on.
        if (w != oldw && isAutoWrap==true) {
            refitText(w);
        }
    }
}
