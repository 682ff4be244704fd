// Stand-in for MPAndroidChart's Chart: a view holding its data, description, legend, marker and highlights.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Nothing in this stub draws the description, legend or no-data text, all of which
 * MPAndroidChart's Chart draws.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T mData;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private MarkerView marker;
    private OnChartValueSelectedListener listener;
    private Highlight[] highlighted;
    /**
     * Empty here, where MPAndroidChart starts with a default no-data message.
     */
    private String noDataText = "";
    private boolean touchEnabled = true;

    public Chart(Context context) { super(context); }

    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }

    public Chart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public T getData() { return mData; }

    public void setData(T data) {
        mData = data;
        highlighted = null;
        invalidate();
    }

    public void clear() { setData(null); }

    public void notifyDataSetChanged() {
        if (mData != null) mData.notifyDataChanged();
        invalidate();
    }

    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public MarkerView getMarker() { return marker; }
    public void setMarker(MarkerView marker) { this.marker = marker; }
    public void setNoDataText(String text) { noDataText = text; }
    public String getNoDataText() { return noDataText; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public boolean isTouchEnabled() { return touchEnabled; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }

    /**
     * These only redraw, where MPAndroidChart animates the values in over the given time.
     */
    public void animateX(int ms) { invalidate(); }
    public void animateY(int ms) { invalidate(); }
    public void animateY(int ms, Easing easing) { invalidate(); }

    public Highlight[] getHighlighted() { return highlighted; }

    public boolean valuesToHighlight() { return highlighted != null && highlighted.length > 0 && highlighted[0] != null; }

    public void highlightValues(Highlight[] highs) {
        highlighted = highs;
        invalidate();
    }

    public void highlightValue(Highlight h, boolean callListener) {
        Entry e = h == null ? null : getEntryForHighlight(h);
        highlighted = e == null ? null : new Highlight[]{h};
        if (callListener && listener != null) {
            if (e == null) listener.onNothingSelected();
            else listener.onValueSelected(e, h);
        }
        invalidate();
    }

    public Entry getEntryForHighlight(Highlight h) {
        DataSet<? extends Entry> s = mData == null ? null : mData.getDataSetByIndex(h.getDataSetIndex());
        if (s == null) return null;
        for (Entry e : s.getValues()) if (e.getX() == h.getX()) return e;
        return null;
    }

    /** {xMin, xMax, yMin, yMax} over all entries, or null without entries. */
    protected float[] bounds() {
        if (mData == null || mData.getEntryCount() == 0) return null;
        float[] b = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (DataSet<? extends Entry> s : mData.getDataSets())
            for (Entry e : s.getValues()) {
                b[0] = Math.min(b[0], e.getX());
                b[1] = Math.max(b[1], e.getX());
                b[2] = Math.min(b[2], e.getY());
                b[3] = Math.max(b[3], e.getY());
            }
        return b;
    }

    /** Nearest entry to the x pixel, the data's x range spread over the view's padded width. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        float[] b = bounds();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        if (b == null || w <= 0) return null;
        float xv = b[0] + (b[1] - b[0]) * Math.max(0, Math.min(1, (x - getPaddingLeft()) / w));
        Highlight best = null;
        float d = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<? extends Entry> s = mData.getDataSetByIndex(i);
            if (!s.isHighlightEnabled()) continue;
            for (Entry e : s.getValues()) {
                if (Math.abs(e.getX() - xv) < d) { d = Math.abs(e.getX() - xv); best = new Highlight(e.getX(), e.getY(), i); }
            }
        }
        return best;
    }

    public Highlight getHighlightByTouchPoint(int x, int y) { return getHighlightByTouchPoint((float) x, (float) y); }
}
