/*
 * Turns emoticon codes in text into images. SMILES holds 35 codes, and the code at index i is
 * drawn with the drawable named ee_ followed by i+1. getSmiledText and getTextReplaceAt wrap the
 * input in a new Spannable and pass it to addSmiles, which puts an ImageSpan over each occurrence
 * of a code. A code whose drawable is missing from the app package stays as plain text.
 */
package com.wellatra.library.groups.im.util;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情文字与表情图片的转换。字段名ee_1…ee_35同时是表情图片的drawable名，
 * 字段值是消息里代表该表情的文字。
 */
public class SmileUtils {
    public static final String ee_1 = "[):]";
    public static final String ee_2 = "[:D]";
    public static final String ee_3 = "[;)]";
    public static final String ee_4 = "[:-o]";
    public static final String ee_5 = "[:p]";
    public static final String ee_6 = "[(H)]";
    public static final String ee_7 = "[:@]";
    public static final String ee_8 = "[:s]";
    public static final String ee_9 = "[:$]";
    public static final String ee_10 = "[:(]";
    public static final String ee_11 = "[:'(]";
    public static final String ee_12 = "[:|]";
    public static final String ee_13 = "[(a)]";
    public static final String ee_14 = "[8o|]";
    public static final String ee_15 = "[8-|]";
    public static final String ee_16 = "[+o(]";
    public static final String ee_17 = "[<o)]";
    public static final String ee_18 = "[|-)]";
    public static final String ee_19 = "[*-)]";
    public static final String ee_20 = "[:-#]";
    public static final String ee_21 = "[:-*]";
    public static final String ee_22 = "[^o)]";
    public static final String ee_23 = "[8-)]";
    public static final String ee_24 = "[(|)]";
    public static final String ee_25 = "[(u)]";
    public static final String ee_26 = "[(S)]";
    public static final String ee_27 = "[(*)]";
    public static final String ee_28 = "[(#)]";
    public static final String ee_29 = "[(R)]";
    public static final String ee_30 = "[({)]";
    public static final String ee_31 = "[(})]";
    public static final String ee_32 = "[(k)]";
    public static final String ee_33 = "[(F)]";
    public static final String ee_34 = "[(W)]";
    public static final String ee_35 = "[(D)]";

    /**
     * The order matters. Index i must line up with drawable ee_(i+1), and codes earlier in the
     * array claim overlapping text first.
     */
    private static final String[] SMILES = {ee_1, ee_2, ee_3, ee_4, ee_5, ee_6, ee_7, ee_8, ee_9, ee_10,
            ee_11, ee_12, ee_13, ee_14, ee_15, ee_16, ee_17, ee_18, ee_19, ee_20,
            ee_21, ee_22, ee_23, ee_24, ee_25, ee_26, ee_27, ee_28, ee_29, ee_30,
            ee_31, ee_32, ee_33, ee_34, ee_35};

    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    /**
     * 把文字中的表情文字换成表情图片
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        // Null input becomes an empty Spannable, so the result is never null.
        Spannable spannable = spannableFactory.newSpannable(text == null ? "" : text);
        addSmiles(context, spannable);
        return spannable;
    }

    /**
     * 聊天气泡里显示的文字：空内容显示为空，其余按getSmiledText换出表情
     */
    public static Spannable getTextReplaceAt(Context context, Object text) {
        // Any object is shown through its toString(); null gives an empty Spannable.
        return getSmiledText(context, text == null ? "" : text.toString());
    }

    /**
     * 在spannable中找出所有表情文字并设上对应的图片，返回是否有替换
     */
    public static boolean addSmiles(Context context, Spannable spannable) {
        boolean hasChanges = false;
        for (int i = 0; i < SMILES.length; i++) {
            // getIdentifier returns 0 when no drawable has that name. For example, i=4 looks up
            // ee_5 for the code [:p].
            int resId = context.getResources().getIdentifier("ee_" + (i + 1), "drawable", context.getPackageName());
            if (resId == 0) {
                continue;
            }
            // Pattern.quote makes the brackets, parentheses and other symbols of a code match
            // literally. The pattern is compiled again for each code on every call.
            Matcher matcher = Pattern.compile(Pattern.quote(SMILES[i])).matcher(spannable);
            while (matcher.find()) {
                // 已被其他表情占用的位置不再替换
                if (spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class).length > 0) {
                    continue;
                }
                // EXCLUSIVE_EXCLUSIVE stops text inserted right next to the code from being drawn
                // as part of the image.
                spannable.setSpan(new ImageSpan(context, resId), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hasChanges = true;
            }
        }
        return hasChanges;
    }
}
