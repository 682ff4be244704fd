package com.valmebex.roki.model.helper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Wheel data of the device setting dialogs (temperatures as "N℃", times as "N分钟") built from a
 * device function's [min, max(, step)] range, and the gap from now to a booked start time.
 */
public final class HelperRikaData {

    public static final String TEMP_UNIT = "℃";
    public static final String TIME_UNIT = "分钟";

    private HelperRikaData() {
    }

    private static List<String> build(List<Integer> range, String unit, boolean useStep) {
        List<String> out = new ArrayList<>();
        if (range == null || range.isEmpty()) return out;
        int min = range.get(0);
        int max = range.size() > 1 ? range.get(1) : min;
        int step = useStep && range.size() > 2 && range.get(2) > 0 ? range.get(2) : 1;
        for (int v = min; v <= max; v += step) {
            out.add(v + unit);
        }
        return out;
    }

    /** Every temperature from range[0] to range[1], e.g. [35,38] → 35℃…38℃. */
    public static List<String> getTempData(List<Integer> range) {
        return build(range, TEMP_UNIT, false);
    }

    /** Temperatures from range[0] to range[1] in steps of range[2] when given (else 1). */
    public static List<String> getTempData3(List<Integer> range) {
        return build(range, TEMP_UNIT, true);
    }

    /** Every minute from range[0] to range[1], e.g. [1,3] → 1分钟, 2分钟, 3分钟. */
    public static List<String> getTimeData(List<Integer> range) {
        return build(range, TIME_UNIT, false);
    }

    /** Minutes from range[0] to range[1] in steps of range[2] when given (else 1). */
    public static List<String> getTimeData4(List<Integer> range) {
        return build(range, TIME_UNIT, true);
    }

    /**
     * Lower temperatures of the EXP mode for the chosen upper temperature (e.g. "180℃"): the
     * lower range, cut off above the upper temperature. At least the range's first value stays.
     */
    public static List<String> getTempDataEXPCentener(List<Integer> downRange, String upTemp) {
        List<String> all = build(downRange, TEMP_UNIT, true);
        int up = parseLeadingInt(upTemp, Integer.MAX_VALUE);
        List<String> out = new ArrayList<>();
        for (String s : all) {
            if (parseLeadingInt(s, 0) <= up) out.add(s);
        }
        if (out.isEmpty() && !all.isEmpty()) out.add(all.get(0));
        return out;
    }

    private static int parseLeadingInt(String s, int def) {
        if (s == null) return def;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isDigit(c) || (c == '-' && sb.length() == 0)) sb.append(c);
            else break;
        }
        try {
            return Integer.parseInt(sb.toString());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Minutes from now (this minute) to the clock time "HH:mm", wrapping past midnight; 0…1439. */
    private static int gapMinutes(String hhmm) {
        if (hhmm == null) return 0;
        String[] parts = hhmm.trim().split(":");
        if (parts.length < 2) return 0;
        int target;
        try {
            target = Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return ((target - current) % 1440 + 1440) % 1440;
    }

    /** Whole hours of the gap from now to "HH:mm" (see {@link #getMinGap}). */
    public static int getHousGap(String hhmm) {
        return gapMinutes(hhmm) / 60;
    }

    /**
     * Minutes (0–59) of the gap from now to "HH:mm"; hours * 60 + minutes is the whole gap, 0 when
     * the time is the current minute.
     */
    public static int getMinGap(String hhmm) {
        return gapMinutes(hhmm) % 60;
    }

    /** Seconds already past in the current minute, to subtract from a minute-based gap. */
    public static int getSecondGap() {
        return Calendar.getInstance().get(Calendar.SECOND);
    }
}
