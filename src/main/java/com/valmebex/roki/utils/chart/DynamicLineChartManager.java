package com.valmebex.roki.utils.chart;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.valmebex.roki.request.bean.RecipeCurveSuccessBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives a cooking-curve LineChart that grows while a device cooks: the temperature line (x =
 * seconds, y = °C or %), optional extra reference lines, and the points the user marked, drawn as
 * circles on the line and named by {@link #setPointText}.
 */
public class DynamicLineChartManager {

    private final LineChart lineChart;
    private final Context context;
    /** V6 styling (new steam oven screens): straight segments, thinner line, no fill. */
    private final boolean v6;
    private final XAxis xAxis;
    private final YAxis yAxis;

    private LineData lineData;
    private LineDataSet mainSet;
    private LineDataSet appointSet;
    private final List<LineDataSet> extraSets = new ArrayList<>();
    /** Mark names by their time (seconds), in the order given. */
    private final Map<Float, String> pointNames = new LinkedHashMap<>();
    private boolean pointTextWithTime;

    public DynamicLineChartManager(LineChart lineChart, Context context) {
        this(lineChart, context, false);
    }

    public DynamicLineChartManager(LineChart lineChart, Context context, boolean v6) {
        this.lineChart = lineChart;
        this.context = context;
        this.v6 = v6;
        this.xAxis = lineChart.getXAxis();
        this.yAxis = lineChart.getAxisLeft();
        initChart();
    }

    private void initChart() {
        lineChart.setNoDataText("");
        lineChart.getDescription().setEnabled(false);
        lineChart.getLegend().setEnabled(false);
        lineChart.getAxisRight().setEnabled(false);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setAxisMinimum(0f);
        xAxis.setLabelCount(5, false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return formatSeconds(value);
            }
        });

        yAxis.setAxisMinimum(0f);
        yAxis.setDrawAxisLine(false);
        yAxis.setGridColor(Color.parseColor("#1A000000"));
        yAxis.setLabelCount(6, false);
        rebuildData(); // the chart holds (empty) data from the start, as its pages read it
    }

    /** 0 → "", 45 → "45s", 120 → "2min", 150 → "2min30s". */
    static String formatSeconds(float value) {
        int s = (int) value;
        if (s <= 0) return "";
        if (s < 60) return s + "s";
        if (s % 60 == 0) return (s / 60) + "min";
        return (s / 60) + "min" + (s % 60) + "s";
    }

    private LineDataSet buildSet(String name, int color, List<Entry> entries, boolean fill) {
        LineDataSet set = new LineDataSet(entries == null ? new ArrayList<Entry>() : entries, name);
        set.setColor(color);
        set.setLineWidth(v6 ? 1.5f : 2f);
        set.setDrawCircles(false);
        set.setDrawValues(false);
        set.setHighlightEnabled(true);
        set.setMode(v6 ? LineDataSet.Mode.LINEAR : LineDataSet.Mode.CUBIC_BEZIER);
        set.setDrawFilled(fill);
        if (fill) {
            set.setFillColor(Color.argb(0x33, Color.red(color), Color.green(color), Color.blue(color)));
        }
        return set;
    }

    /** Sets up the growing temperature line; entries is kept and grows with {@link #addEntry}. */
    public void initLineDataSet(String name, int color, List<Entry> entries, boolean fill) {
        mainSet = buildSet(name, color, entries, fill);
        rebuildData();
    }

    /** The same for the V6 screens: straight segments and no fill under the line. */
    public void initLineDataSetV6(String name, int color, List<Entry> entries, boolean showCircleAtEnd) {
        mainSet = buildSet(name, color, entries, false);
        mainSet.setDrawCircles(showCircleAtEnd);
        mainSet.setCircleRadius(showCircleAtEnd ? 3f : 0f);
        mainSet.setCircleColor(color);
        rebuildData();
    }

    /** Adds a reference line (e.g. the recipe's target curve) drawn beneath the live line. */
    public void addExtraLine(String name, int color, List<Entry> entries) {
        LineDataSet set = buildSet(name, color, entries, false);
        set.setHighlightEnabled(false);
        extraSets.add(set);
        rebuildData();
    }

    private void rebuildData() {
        List<ILineDataSet> sets = new ArrayList<ILineDataSet>(extraSets);
        if (mainSet != null) sets.add(mainSet);
        if (appointSet != null) sets.add(appointSet);
        lineData = new LineData(sets);
        lineChart.setData(lineData);
        refresh();
    }

    private void refresh() {
        if (lineData != null) lineData.notifyDataChanged();
        lineChart.notifyDataSetChanged();
        lineChart.invalidate();
    }

    /**
     * Drag and pinch zoom of the chart; the live screens keep both off so the newest point stays in
     * view.
     */
    public void setChartAttribute(boolean dragEnabled, boolean scaleEnabled) {
        lineChart.setDragEnabled(dragEnabled);
        lineChart.setScaleEnabled(scaleEnabled);
        lineChart.setTouchEnabled(true);
    }

    /** Appends a point to the live line. */
    public void addEntry(Entry entry) {
        if (entry == null) return;
        if (mainSet == null) {
            initLineDataSet("", Color.parseColor("#FF8800"), new ArrayList<Entry>(), true);
        }
        List<Entry> values = mainSet.getValues();
        if (values.isEmpty() || values.get(values.size() - 1) != entry) {
            mainSet.addEntry(entry);
        }
        growAxis(entry);
        refresh();
    }

    /** Appends a point and highlights it, so the marker view follows the newest value. */
    public void addEntryWithMV(Entry entry) {
        addEntry(entry);
        if (entry != null && mainSet != null) {
            lineChart.highlightValue(new Highlight(entry.getX(), entry.getY(), lineData.getDataSets().indexOf(mainSet)), false);
        }
    }

    /** Appends a point to the live line of a chart that also has extra lines. */
    public void addEntryManyLineWithId(Entry entry) {
        addEntry(entry);
    }

    /** Replaces the live line's points with entries (e.g. a curve restored from the cloud). */
    public void lineDataAddList(List<Entry> entries) {
        if (mainSet == null) {
            initLineDataSet("", Color.parseColor("#FF8800"), new ArrayList<Entry>(), true);
        }
        if (entries != mainSet.getValues()) {
            mainSet.setValues(new ArrayList<>(entries));
        }
        for (Entry e : entries) growAxis(e);
        refresh();
    }

    private void growAxis(Entry e) {
        float max = yAxis.getAxisMaximum();
        if (!Float.isNaN(max) && e.getY() > max) {
            yAxis.setAxisMaximum(e.getY() + 10f);
        }
    }

    /**
     * Draws the marked points as circles on the live line. Only each point's x (time) counts:
     * the circle sits at the line's value nearest that time.
     */
    public void lineDataAppointSet(List<Entry> appointList) {
        List<Entry> marks = new ArrayList<>();
        if (appointList != null) {
            for (Entry a : appointList) {
                marks.add(new Entry(a.getX(), valueAt(a.getX(), a.getY())));
            }
        }
        if (appointSet == null) {
            appointSet = new LineDataSet(marks, "mark");
            int color = mainSet != null ? mainSet.getColor() : Color.parseColor("#FF8800");
            appointSet.setColor(Color.TRANSPARENT);
            appointSet.setLineWidth(0f);
            appointSet.setDrawCircles(true);
            appointSet.setCircleRadius(4f);
            appointSet.setCircleColor(color);
            appointSet.setDrawValues(false);
            appointSet.setHighlightEnabled(false);
            rebuildData();
        } else {
            appointSet.setValues(marks);
            refresh();
        }
    }

    private float valueAt(float x, float fallback) {
        if (mainSet == null || mainSet.getValues().isEmpty()) return fallback;
        Entry best = null;
        for (Entry e : mainSet.getValues()) {
            if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) best = e;
        }
        return best == null ? fallback : best.getY();
    }

    /** Names the marked points (by their markTime). */
    public void setPointText(List<RecipeCurveSuccessBean.StepList> operationList) {
        setPointText(operationList, false);
    }

    /**
     * Names the marked points (by their markTime); with showTime the name is followed by the time,
     * e.g. "翻炒 2min30s".
     */
    public void setPointText(List<RecipeCurveSuccessBean.StepList> operationList, boolean showTime) {
        pointNames.clear();
        pointTextWithTime = showTime;
        if (operationList == null) return;
        for (RecipeCurveSuccessBean.StepList step : operationList) {
            if (step == null || step.getMarkTime() == null) continue;
            try {
                pointNames.put(Float.parseFloat(step.getMarkTime()), step.getMarkName() == null ? "" : step.getMarkName());
            } catch (NumberFormatException ignored) {
            }
        }
        lineChart.invalidate();
    }

    /** Name of the marked point at time x (as set by {@link #setPointText}), or null. */
    public String getPointText(float x) {
        String name = pointNames.get(x);
        if (name == null) return null;
        return pointTextWithTime ? name + " " + formatSeconds(x) : name;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    public LineChart getLineChart() {
        return lineChart;
    }
}
