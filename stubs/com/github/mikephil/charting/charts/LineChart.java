// Stand-in for MPAndroidChart's LineChart: holds line data and its axes, and draws each data set as a polyline (y range from the data or the left axis' min/max) with the marker at the highlighted entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

public class LineChart extends Chart<LineData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis left = new YAxis(), right = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean dragEnabled = true, scaleEnabled = true;

    public LineChart(Context context) { super(context); }

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public LineChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public LineData getLineData() { return mData; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return left; }
    public YAxis getAxisRight() { return right; }
    /**
     * Only stored: this stub handles no touch, so there is no drag, zoom or tap highlighting as in
     * MPAndroidChart's LineChart.
     */
    public void setDragEnabled(boolean b) { dragEnabled = b; }
    public boolean isDragEnabled() { return dragEnabled; }
    public void setScaleEnabled(boolean b) { scaleEnabled = b; }
    public boolean isScaleXEnabled() { return scaleEnabled; }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        float[] b = bounds();
        if (b == null) return;
        if (!Float.isNaN(left.mAxisMinimum)) b[2] = left.mAxisMinimum;
        if (!Float.isNaN(left.mAxisMaximum)) b[3] = left.mAxisMaximum;
        float l = getPaddingLeft(), t = getPaddingTop(), w = getWidth() - l - getPaddingRight(), h = getHeight() - t - getPaddingBottom();
        float sx = w / Math.max(b[1] - b[0], 1e-6f), sy = h / Math.max(b[3] - b[2], 1e-6f);
        paint.setStyle(Paint.Style.STROKE);
        // Each set is drawn as a straight polyline only, ignoring mode, circles, fill, axes and
        // grid lines, unlike MPAndroidChart's LineChart.
        for (LineDataSet s : mData.getDataSets()) {
            Path path = new Path();
            for (Entry e : s.getValues()) {
                float px = l + (e.getX() - b[0]) * sx, py = t + h - (e.getY() - b[2]) * sy;
                if (path.isEmpty()) path.moveTo(px, py);
                else path.lineTo(px, py);
            }
            paint.setColor(s.getColor());
            paint.setStrokeWidth(s.getLineWidth() * getResources().getDisplayMetrics().density);
            c.drawPath(path, paint);
        }
        MarkerView m = getMarker();
        Entry e = m == null || !valuesToHighlight() ? null : getEntryForHighlight(getHighlighted()[0]);
        if (e == null) return;
        Highlight hl = getHighlighted()[0];
        m.refreshContent(e, hl);
        m.draw(c, l + (e.getX() - b[0]) * sx, t + h - (e.getY() - b[2]) * sy);
    }
}
