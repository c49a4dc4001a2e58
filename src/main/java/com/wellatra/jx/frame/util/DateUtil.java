/*
 * Formats a millisecond duration as days, hours, minutes and seconds in Chinese units.
 */
package com.wellatra.jx.frame.util;

/**
 * 时间格式化
 */
public final class DateUtil {

    private DateUtil() {
    }

    /**
     * 毫秒时长转为 "X天X小时X分X秒", 为0的天数不显示, 如 90061000 为 "1天01小时01分01秒"
     */
    public static String formatDuringGrp(long mss) {
        // A negative duration is treated as 0, giving "00小时00分00秒".
        if (mss < 0) {
            mss = 0;
        }
        // The divisors are int products, and 86,400,000 fits in an int, so nothing overflows
        // before the long division.
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        // Hours are always below 24 and minutes and seconds below 60, so each field prints as
        // exactly two digits.
        sb.append(String.format("%02d小时%02d分%02d秒", hours, minutes, seconds));
        return sb.toString();
    }
}
