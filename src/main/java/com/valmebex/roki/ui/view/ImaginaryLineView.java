/*
 * Draws one dashed line through the middle of the view, vertical when the view is taller than it
 * is wide and horizontal otherwise; setLineAttribute restyles the single paint and requests a
 * redraw.
 */
package com.valmebex.roki.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A dashed line along the view's longer side. */
public class ImaginaryLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public ImaginaryLineView(Context context) {
        this(context, null);
    }

    public ImaginaryLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // Defaults are a 1 px stroke with 8 px dashes and 4 px gaps.
        setLineAttribute(0xFFCCCCCC, 1f, 8f, 4f);
    }

    /** color, stroke width and the length of each dash and gap, in pixels. */
    public void setLineAttribute(int color, float lineWidth, float dashWidth, float dashGap) {
        paint.setColor(color);
        paint.setStrokeWidth(lineWidth);
        // Phase 0 starts the pattern with a full dash at the line's start.
        paint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashGap}, 0));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // A square view counts as horizontal. The path is rebuilt on every draw, so size changes
        // are picked up.
        if (getHeight() > getWidth()) {
            path.moveTo(getWidth() / 2f, 0);
            path.lineTo(getWidth() / 2f, getHeight());
        } else {
            path.moveTo(0, getHeight() / 2f);
            path.lineTo(getWidth(), getHeight() / 2f);
        }
        canvas.drawPath(path, paint);
    }
}
