/*
 * Draws one dashed line through the middle of the view, horizontal by default or vertical for any
 * other orientation value. Dash length, gap, thickness and color are read once from the
 * DividerView attributes into a single Paint that every draw reuses.
 */
package com.valmebex.roki.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valmebex.roki.R;

public class DividerView extends View {
    private Paint mPaint;

    private int orientation;

    public static int ORIENTATION_HORIZONTAL = 0;
    public static int ORIENTATION_VERTICAL = 1;

    public DividerView(Context context) {
        this(context, null);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int color;
        int k;
        int p;
        int t;
        // Attributes are read by index 0 to 4 as dash length, gap, thickness, color and
        // orientation, so these indices must follow the order of the DividerView styleable array;
        // the finally block recycles the array even if a read throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,R.styleable.DividerView,0,0);
        try {
            //虚线长度
            k = a.getDimensionPixelSize(0,5);
            //虚线间距
            p = a.getDimensionPixelSize(1,5);
            //虚线厚度
            t= a.getDimensionPixelSize(2,3);

            color = a.getColor(3, Color.BLACK);
            orientation = a.getInt(4, DividerView.ORIENTATION_HORIZONTAL);
        } finally {
            a.recycle();
        }

        // A STROKE paint with the dash effect makes drawLine produce k px dashes separated by p px
        // gaps, e.g. 5 and 5 by default.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(t);
        DashPathEffect d = new DashPathEffect(new float[]{k, p}, 0);
        mPaint.setPathEffect(d);
    }

    /**
     * Changes the color of the dashed line itself, not a background, and redraws.
     */
    public void setBgColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any orientation other than ORIENTATION_HORIZONTAL draws the vertical line through the
        // horizontal centre.
        if (this.orientation == ORIENTATION_HORIZONTAL){
            float centerVertical = this.getHeight() * 0.5f;
            canvas.drawLine(0, centerVertical, this.getWidth(), centerVertical, mPaint);
        }
        else {
            float centerHorizontal = this.getWidth() * 0.5f;
            canvas.drawLine(centerHorizontal, 0, centerHorizontal, this.getHeight(), mPaint);
        }
    }
}
