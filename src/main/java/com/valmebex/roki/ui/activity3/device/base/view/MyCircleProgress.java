/*
 * Draws a circular progress ring: a full background ring in circle_color, with an arc over it that
 * starts at the top and sweeps in proportion to current over max. The arc uses the set color, or
 * text_select_color when none is set. All geometry comes from the measured width alone, which is
 * used for both axes, and the ring is inset by the arc width. The setters only store values, and
 * only setCurrent triggers a redraw.
 */
package com.valmebex.roki.ui.activity3.device.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.valmebex.roki.R;

/**
 * describe：自定义的圆环进度条
 */
public class MyCircleProgress extends View {
    private static final String TAG = "MyCircleProgress";

    /**
     * 当前进度
     */
    private int _current = 1;

    /**
     * 最大进度
     */
    private int _max = 100;

    /**
     * 圆弧宽度
     */
    private float _arcWidth = 40;
    /**
     * 画笔对象
     **/
    private final Paint _paint;
    /**
     * View宽度
     **/
    private float _width;
    /**
     * 矩形
     **/
    private final RectF _rectF;
    /**
     * 矩形
     **/
    private final Rect _rect;

    /**
     * 进度条颜色
     */
    private int color;

    public MyCircleProgress(Context context) {
        this(context, null);
    }

    public MyCircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // One Paint is built here and reused on every draw, and its round cap gives the progress
        // arc rounded ends.
        _paint = new Paint();
        _paint.setAntiAlias(true);
        _paint.setStrokeCap(Paint.Cap.ROUND);
        _rectF = new RectF();
        _rect = new Rect();
    }

    /**
     * 设置当前进度
     */
    public void setCurrent(int current) {
        this._current = current;
        // This is the only setter that calls invalidate, so a new progress value shows at once.
        invalidate();
    }

    /**
     * 设置最大值
     */
    public void setMax(int max) {
        // This does not redraw, so a new max takes effect on the next draw.
        this._max = max;
    }

    public int getMax() {
        return _max;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the width is kept, and onDraw uses it as the height too, so the circle is sized by
        // the width even in a non-square view.
        _width = (float) getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画背景圆环
        _paint.setStyle(Paint.Style.STROKE);
        _paint.setStrokeWidth(_arcWidth);
        // The background ring is drawn first and in full so the progress arc paints over it, and a
        // color of 0 (the field's default) falls back to text_select_color for the arc.
        _paint.setColor(ContextCompat.getColor(getContext(), R.color.circle_color));
        // The radius is width/2 - arcWidth, which matches the arc rectangle inset below, so both
        // lie on one ring: width 200 and arc 40 give radius 60 and a rect from 40 to 160.
        canvas.drawCircle(_width / 2f, _width / 2f, _width / 2 - _arcWidth, _paint);
        // 画进度圆弧
        _paint.setColor(color == 0 ?
                ContextCompat.getColor(getContext(), R.color.text_select_color) : color);
        /**
         * 设置一个矩形，用于圆弧
         */
        _rectF.set(_arcWidth, _arcWidth, _width - _arcWidth, _width - _arcWidth);
        /**
         * 防止除数为0
         */
        if (_max == 0) {
            // The stored max is replaced here, so later draws keep 1. The sweep below uses integer
            // math: current 25 and max 100 give 9000/100 = 90 degrees, drawn clockwise from 270,
            // the top.
            _max = 1;
        }
        /**
         * 画圆弧
         * startAngle:起始角度
         * sweepAngle:弧形度数
         */
        canvas.drawArc(_rectF, 270, 360 * _current / _max, false, _paint);
        _paint.setTextSize(40);
    }

    /**
     * This does not redraw, so the color applies on the next draw.
     */
    public void setColor(int color) {
        this.color = color;
    }

    public void setArcWidth(int arcWidth) {
        this._arcWidth = arcWidth;
    }
}
