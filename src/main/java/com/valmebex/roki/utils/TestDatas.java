package com.valmebex.roki.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picker data of device modes. A range from the device parameters is [min, max] or
 * [min, max, step]; any other list is taken as the values themselves.
 */
public class TestDatas {

    /** The values of the range as numbers. */
    @SuppressWarnings("unchecked")
    public static <T> List<T> createModeDataTime(List<Integer> range) {
        return (List<T>) expand(range);
    }

    /** The values of the range as text, for a wheel. */
    public static List<String> createModeDataTime2(List<Integer> range) {
        List<String> out = new ArrayList<>();
        for (Integer v : expand(range)) out.add(String.valueOf(v));
        return out;
    }

    public static List<String> createTempertureDatas(List<Integer> range) {
        return createModeDataTime2(range);
    }

    /** The position of defValue among the wheel values, 0 when it is not there. */
    public static int createModeDefTimePosition(List<String> values, String defValue) {
        int i = values.indexOf(defValue);
        return Math.max(i, 0);
    }

    /** The unit and the button texts of a setting dialog, in this order. */
    public static List<String> createButtonText(String unit, String cancel, String ok, String extra) {
        List<String> out = new ArrayList<>(Arrays.asList(unit, cancel, ok));
        if (extra != null) out.add(extra);
        return out;
    }

    private static List<Integer> expand(List<Integer> range) {
        List<Integer> out = new ArrayList<>();
        if (range == null || range.isEmpty()) return out;
        if (range.size() == 2 || range.size() == 3) {
            int min = range.get(0), max = range.get(1);
            int step = range.size() == 3 && range.get(2) > 0 ? range.get(2) : 1;
            if (min <= max) {
                for (int v = min; v <= max; v += step) out.add(v);
                return out;
            }
        }
        out.addAll(range);
        return out;
    }
}
