/*
 * Formats a second count as a compact duration such as "9min5s" or "1h1min", and makes the unit
 * letters half size through RelativeSizeSpan. getSpan picks between an hours-aware formatter and a
 * minutes-only one.
 */
package com.valmebex.common.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

public class TextSpanUtil {

    /**
     * These units are public and non-final. getSpan hard-codes span lengths 1, 3 and 1 for them,
     * so changing them requires matching lengths.
     */
    public static String UNIT_TIME_H = "h";

    public static String UNIT_TIME_M = "min";
    public static String UNIT_TIME_S = "s";

    public static SpannableString getSpan(int sec, boolean onlySec) {
        String str = onlySec ? getSecSpanStr(sec) : getSpanStr(sec);
        SpannableString sp = new SpannableString(str);

        // Only the first occurrence of each unit is shrunk. "h" and "s" never appear inside "min",
        // so the three searches do not overlap.
        int index = str.indexOf(UNIT_TIME_H);
        if (index >= 0) {
            sp.setSpan(new RelativeSizeSpan(0.5f), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        index = str.indexOf(UNIT_TIME_M);
        if (index >= 0) {
            sp.setSpan(new RelativeSizeSpan(0.5f), index, index + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        index = str.indexOf(UNIT_TIME_S);
        if (index >= 0) {
            sp.setSpan(new RelativeSizeSpan(0.5f), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sp;
    }

    /**
     * Never uses hours. Example: 3725 gives "62min5s". A negative count stays in the first branch,
     * giving for example "-5s".
     */
    public static String getSecSpanStr(int sec) {
        String str = "";
        if (sec < 60) { // 小于1分钟
            str = sec + UNIT_TIME_S;
        } else {
            int min = sec / 60;
            int isec = sec % 60;
            if (isec == 0) {
                str = min + UNIT_TIME_M;
            } else {
                str = min + UNIT_TIME_M + isec + UNIT_TIME_S;
            }
        }
        return str;
    }

    public static String getSpanStr(int sec) {
        String str = "";
        if (sec < 60) { // 小于1分钟
            str = sec + UNIT_TIME_S;
        } else if (sec < 600) {
            int min = sec / 60;
            int isec = sec % 60;
            if (isec == 0) {
                str = min + UNIT_TIME_M;
            } else {
                str = min + UNIT_TIME_M + isec + UNIT_TIME_S;
            }
        } else {
            // 不满整分钟向上补为整分钟
            int totalSec = sec + 59;
            int hour = totalSec / 3600;
            int min = (totalSec - hour * 3600) / 60;
            if (min < 0) {
                min = 0;
            }
            if (min == 0) {
                str = hour + UNIT_TIME_H;
            } else {
                str = hour == 0 ? "" : (hour + UNIT_TIME_H);
                str += min + UNIT_TIME_M;
            }
        }
        return str;
    }


}
