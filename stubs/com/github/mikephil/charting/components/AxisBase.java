// Stand-in for MPAndroidChart's AxisBase: range, labels and lines of a chart axis.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase extends ComponentBase {
    public float mAxisMaximum = Float.NaN, mAxisMinimum = Float.NaN;
    private IAxisValueFormatter formatter;
    private boolean drawGridLines = true, drawAxisLine = true, drawLabels = true;
    private float granularity = 1f;
    private int labelCount = 6, gridColor = 0xFFCCCCCC, axisLineColor = 0xFF888888;

    public IAxisValueFormatter getValueFormatter() {
        // Gives raw String.valueOf text such as "5.0", where MPAndroidChart's default formatter
        // rounds.
        return formatter != null ? formatter : (v, a) -> String.valueOf(v);
    }

    public void setValueFormatter(IAxisValueFormatter f) { formatter = f; }
    public float getAxisMaximum() { return mAxisMaximum; }
    public void setAxisMaximum(float max) { mAxisMaximum = max; }
    public float getAxisMinimum() { return mAxisMinimum; }
    public void setAxisMinimum(float min) { mAxisMinimum = min; }
    public void setDrawGridLines(boolean b) { drawGridLines = b; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
    public void setDrawAxisLine(boolean b) { drawAxisLine = b; }
    public boolean isDrawAxisLineEnabled() { return drawAxisLine; }
    public void setDrawLabels(boolean b) { drawLabels = b; }
    public boolean isDrawLabelsEnabled() { return drawLabels; }
    public void setGranularity(float g) { granularity = g; }
    public float getGranularity() { return granularity; }
    /**
     * The force flag is ignored here, while MPAndroidChart uses it to place exactly that many
     * labels.
     */
    public void setLabelCount(int count, boolean force) { labelCount = count; }
    public int getLabelCount() { return labelCount; }
    public void setGridColor(int c) { gridColor = c; }
    public int getGridColor() { return gridColor; }
    public void setAxisLineColor(int c) { axisLineColor = c; }
    public int getAxisLineColor() { return axisLineColor; }
}
