package com.elsaria.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** "H小时M分" or "M分", whole minutes cut off. */
    public static String secToHourMinH(int sec) {
        return hourMin(sec / 60);
    }

    /** As secToHourMinH, but a started minute counts as a whole one. */
    public static String secToHourMinHUp(int sec) {
        return hourMin((sec + 59) / 60);
    }

    /** Countdown clock text: "HH:mm:ss", or "mm:ss" below an hour. */
    public static String secToHourMinH1(int sec) {
        int h = sec / 3600, m = sec % 3600 / 60, s = sec % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** "N秒" below a minute, else as secToHourMinH. */
    public static String secToHourMinOrSecond(int sec) {
        return sec < 60 ? sec + "秒" : secToHourMinH(sec);
    }

    private static String hourMin(int min) {
        int h = min / 60, m = min % 60;
        if (h == 0) return m + "分";
        return m == 0 ? h + "小时" : h + "小时" + m + "分";
    }

    /** "刚刚", "N分钟前", "N小时前", "N天前", else the date; takes millis or "yyyy-MM-dd HH:mm:ss". */
    public static String formatRelativeTime(String time) {
        if (time == null || time.trim().isEmpty()) return "";
        Date date;
        try {
            date = time.matches("\\d+") ? new Date(Long.parseLong(time))
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time);
        } catch (ParseException | NumberFormatException e) {
            return time;
        }
        long diff = (System.currentTimeMillis() - date.getTime()) / 1000;
        if (diff < 60) return "刚刚";
        if (diff < 3600) return diff / 60 + "分钟前";
        if (diff < 86400) return diff / 3600 + "小时前";
        if (diff < 86400 * 30) return diff / 86400 + "天前";
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
