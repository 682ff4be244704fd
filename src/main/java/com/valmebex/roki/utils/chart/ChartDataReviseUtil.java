package com.valmebex.roki.utils.chart;

import android.text.TextUtils;

import com.valmebex.roki.model.bean.CookElectricStepBean;
import com.valmebex.roki.model.bean.LineChartDataBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Parses the curve strings the cloud keeps for a recorded cooking curve into chart points.
 * <p>
 * A temperature curve is a JSON object of {@code "seconds":"temp-mode-gear"} pairs, e.g.
 * {@code {"0":"25-1-2","2":"31-1-2"}}; callers cut off the braces first and hand in the inner
 * text ({@code "0":"25-1-2","2":"31-1-2"}). The stirring program of a smart pot
 * ({@code smartPanModeCurveParams}) has the same shape with {@code "seconds":"mode-duration"}
 * values and is handed in whole.
 */
public final class ChartDataReviseUtil {

    private ChartDataReviseUtil() {
    }

    private static final Comparator<LineChartDataBean> BY_TIME = new Comparator<LineChartDataBean>() {
        @Override
        public int compare(LineChartDataBean a, LineChartDataBean b) {
            return Float.compare(a.xValue, b.xValue);
        }
    };

    /** Splits {@code "k":"v","k2":"v2"} (braces optional) into [key, value] pairs. */
    private static List<String[]> pairs(String data) {
        List<String[]> out = new ArrayList<>();
        if (TextUtils.isEmpty(data)) return out;
        String s = data.trim();
        if (s.startsWith("{")) s = s.substring(1);
        int end = s.indexOf('}');
        if (end >= 0) s = s.substring(0, end);
        for (String item : s.split(",")) {
            int colon = item.indexOf(':');
            if (colon <= 0) continue;
            String key = item.substring(0, colon).replace("\"", "").trim();
            String value = item.substring(colon + 1).replace("\"", "").trim();
            if (key.isEmpty()) continue;
            out.add(new String[]{key, value});
        }
        return out;
    }

    private static float parseFloat(String s, float def) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static int parseInt(String s, int def) {
        return (int) parseFloat(s, def);
    }

    /** Temperature curve of a steam oven / stove / pot: x = seconds, y = temperature (first part). */
    public static List<LineChartDataBean> steamOvenCurveDataToLine(String data) {
        List<LineChartDataBean> list = new ArrayList<>();
        for (String[] p : pairs(data)) {
            String[] parts = p[1].split("-");
            float x = parseFloat(p[0], Float.NaN);
            if (Float.isNaN(x) || parts.length == 0) continue;
            LineChartDataBean bean = new LineChartDataBean(x, parseFloat(parts[0], 0f));
            if (parts.length > 1) bean.control = parseInt(parts[1], 0);
            if (parts.length > 2) bean.gear = parseInt(parts[2], 0);
            list.add(bean);
        }
        Collections.sort(list, BY_TIME);
        return list;
    }

    /**
     * Ripeness / humidity curve: same shape, but the value may be a single number; the first number
     * of the value is the y value.
     */
    public static List<LineChartDataBean> steamOvenCurveDataToLine2(String data) {
        return steamOvenCurveDataToLine(data);
    }

    /** Curve of a shared recipe image; every value part is kept (temperature, mode, gear). */
    public static List<LineChartDataBean> curveDataToLineFormat(String data) {
        return steamOvenCurveDataToLine(data);
    }

    /**
     * Stirring program of a smart pot: one step per {@code "seconds":"mode-duration"} pair, sorted
     * by start time. A value with only the mode takes the time to the next step as its duration
     * (0 for the last).
     */
    public static List<CookElectricStepBean> CookElectricStepDataToLine(String data) {
        List<CookElectricStepBean> list = new ArrayList<>();
        List<String[]> pairs = pairs(data);
        List<int[]> raw = new ArrayList<>();
        for (String[] p : pairs) {
            int stepTime = parseInt(p[0], -1);
            if (stepTime < 0) continue;
            String[] parts = p[1].split("-");
            int model = parts.length > 0 ? parseInt(parts[0], 0) : 0;
            int duration = parts.length > 1 ? parseInt(parts[1], -1) : -1;
            raw.add(new int[]{stepTime, model, duration});
        }
        Collections.sort(raw, new Comparator<int[]>() {
            @Override
            public int compare(int[] a, int[] b) {
                return Integer.compare(a[0], b[0]);
            }
        });
        for (int i = 0; i < raw.size(); i++) {
            int[] r = raw.get(i);
            int duration = r[2];
            if (duration < 0) {
                duration = i + 1 < raw.size() ? raw.get(i + 1)[0] - r[0] : 0;
            }
            list.add(new CookElectricStepBean(r[0], r[1], duration));
        }
        return list;
    }
}
