package com.valmebex.roki.utils;

import java.math.BigDecimal;

/** Small string checks and number formatting for display. */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return isEmpty(s) || "null".contentEquals(s);
    }

    /** Empty or only whitespace. */
    public static boolean isBlank(CharSequence s) {
        return s == null || s.toString().trim().isEmpty();
    }

    /** At most one decimal, without a trailing ".0": 2.0 gives "2", 2.25 gives "2.3". */
    public static String formatNumber(double value) {
        BigDecimal d = BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
    }
}
