/*
 * Static helpers that format a count of milliseconds or seconds as a zero-padded minutes:seconds
 * string, and return the current time in milliseconds as text.
 */
package com.valmebex.roki.utils.audio.util;

import java.sql.Timestamp;

public class TimeUtils {

    /**
     * 将time毫秒转化为  分:秒 的格式
     */
    public static String convertMilliSecondToMinute(int time) {
        int m = time / (60 * 1000);
        // Example: 125000 ms gives m=2 and s=5, so the result is "02:05"; minutes are never capped
        // at 59.
        int s = (time - m * (60 * 1000)) / 1000;

        return getNum(m) + ":" + getNum(s);
    }

    /**
     * 将second秒转化为  分:秒 的格式
     */
    public static String convertSecondToMinute(int second) {
        int m = second / 60;
        int s = second - m * 60;
        return getNum(m) + ":" + getNum(s);
    }

    private static String getNum(int n) {
        if (n >= 10) {
            return n + "";
        } else {
            return "0" + n;
        }
    }

    public static String getTimestamp() {
        return String.valueOf(new Timestamp(System.currentTimeMillis()).getTime());
    }
}
