// Stand-in for MPAndroidChart's PieChart: holds pie data and draws its slices as a ring around a coloured hole.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends Chart<PieData> {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float holeRadius = 50f, transparentCircleRadius = 55f;
    private int holeColor = 0xFFFFFFFF;
    private boolean drawHole = true, drawEntryLabels = true, drawCenterText = true;

    public PieChart(Context context) { super(context); }

    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public PieChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public float getHoleRadius() { return holeRadius; }
    public void setHoleRadius(float r) { holeRadius = r; invalidate(); }
    public float getTransparentCircleRadius() { return transparentCircleRadius; }
    public void setTransparentCircleRadius(float r) { transparentCircleRadius = r; invalidate(); }
    public void setHoleColor(int color) { holeColor = color; invalidate(); }
    public boolean isDrawHoleEnabled() { return drawHole; }
    public void setDrawHoleEnabled(boolean b) { drawHole = b; invalidate(); }
    public void setDrawEntryLabels(boolean b) { drawEntryLabels = b; invalidate(); }
    public void setDrawCenterText(boolean b) { drawCenterText = b; invalidate(); }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        PieDataSet s = mData == null ? null : mData.getDataSet();
        float total = 0;
        if (s != null) for (PieEntry e : s.getValues()) total += e.getValue();
        if (total <= 0) return;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        float inner = drawHole ? r * holeRadius / 100f : 0, sw = r - inner;
        RectF oval = new RectF(cx - r + sw / 2, cy - r + sw / 2, cx + r - sw / 2, cy + r - sw / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(sw);
        List<Integer> colors = s.getColors();
        float angle = 270;
        for (int i = 0; i < s.getEntryCount(); i++) {
            float sweep = s.getEntryForIndex(i).getValue() / total * 360;
            paint.setColor(colors.isEmpty() ? s.getColor() : colors.get(i % colors.size()));
            c.drawArc(oval, angle, sweep, false, paint);
            angle += sweep;
        }
        // Entry labels, centre text and the transparent circle are never drawn here, whatever
        // their settings, unlike MPAndroidChart's PieChart.
        if (!drawHole) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(holeColor);
        c.drawCircle(cx, cy, inner, paint);
    }
}
