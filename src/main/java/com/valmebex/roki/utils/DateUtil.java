package com.valmebex.roki.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** Date and time formatting and comparison in the device's time zone. */
public final class DateUtil {

    private DateUtil() {
    }

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /** Today as yyyy-MM-dd. */
    public static String getCurrentDate() {
        return getCurrentDate("yyyy-MM-dd");
    }

    public static String getCurrentDate(String pattern) {
        return format(pattern).format(new Date());
    }

    public static String getCurrentTime(String pattern) {
        return format(pattern).format(new Date());
    }

    /** The time one hour from now, as HH:mm: the default start of an appointment. */
    public static String getCurrentDate1Hours() {
        return format("HH:mm").format(new Date(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(1)));
    }

    public static String date2String(Date date, String pattern) {
        return date == null ? "" : format(pattern).format(date);
    }

    /** A millisecond timestamp in pattern. */
    public static String long2DateStr(long millis, String pattern) {
        return format(pattern).format(new Date(millis));
    }

    /** Compares two times written in pattern: negative, 0 or positive as a is before, at or after b. */
    public static int compareTime(String a, String b, String pattern) {
        Date da = string2Date(a, pattern);
        Date db = string2Date(b, pattern);
        if (da == null || db == null) {
            return 0;
        }
        return da.compareTo(db);
    }

    public static Date string2Date(String text, String pattern) {
        try {
            return format(pattern).parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static boolean isSameDay(Date a, Date b) {
        if (a == null || b == null) {
            return false;
        }
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    /** Whole days from b to a (a later gives a positive count). */
    public static long getDayDiff(Date a, Date b) {
        if (a == null || b == null) {
            return 0;
        }
        return TimeUnit.MILLISECONDS.toDays(startOfDay(a) - startOfDay(b));
    }

    private static long startOfDay(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** Seconds as "H小时M分钟", "M分钟" or "S秒". */
    public static String secToTime(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        if (h > 0) {
            return m > 0 ? h + "小时" + m + "分钟" : h + "小时";
        }
        if (m > 0) {
            return m + "分钟";
        }
        return seconds + "秒";
    }

    /** "2024-3-5" as "2024-03-05"; text that is no y-M-d date comes back unchanged. */
    public static String dateRewriting(String date) {
        Date d = string2Date(date, "yyyy-M-d");
        return d == null ? date : format("yyyy-MM-dd").format(d);
    }

    /**
     * A pot step's time in seconds for a portion factor: stewing and boiling methods (1, 3, 6, 8)
     * take half of the extra or saved share of time; other methods keep their time.
     */
    public static long timeConvert(int seconds, int cookingMethod, float changeNum) {
        switch (cookingMethod) {
            case 1:
            case 3:
            case 6:
            case 8:
                return Math.round(seconds * (1 + (changeNum - 1) / 2));
            default:
                return seconds;
        }
    }
}
