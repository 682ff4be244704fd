/*
 * Draws a horizontal pill-shaped progress bar: a light grey rounded background with a
 * left-to-right colour gradient fill whose width tracks a clamped 0 to 100 value. onSizeChanged
 * must run before drawing, because it sets the corner radius, the gradient shader on the progress
 * paint and the rounded clip path that onDraw relies on. setProgress stores the value and posts a
 * redraw, so it can be called from any thread.
 */
package com.valmebex.roki.ui.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class GradientRoundProgressBar extends View {

    // 背景画笔、进度画笔
    private final Paint bgPaint = new Paint();
    private final Paint progressPaint = new Paint();
    // 圆角裁剪路径（核心！保证进度填充在圆角内）
    private final Path roundPath = new Path();
    // 控件矩形区域（用于圆角计算）
    private final RectF rectF = new RectF();

    // 圆角半径（默认高度的一半，保证两端圆角）
    private float cornerRadius = 0f;
    // 进度：0~maxProgress
    private int progress = 0;
    // 最大进度
    private final int maxProgress = 100;
    // 渐变颜色：浅米到深橙
    private int[] gradientColors = {
            Color.parseColor("#FFFFE6AB"),
            Color.parseColor("#FFFFA054")
    };

    public GradientRoundProgressBar(Context context) {
        super(context);
        init();
    }

    public GradientRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    // 初始化画笔和裁剪逻辑
    private void init() {
        bgPaint.setAntiAlias(true);
        progressPaint.setAntiAlias(true);

        // 背景色（浅灰）
        bgPaint.setColor(Color.parseColor("#F2F2F2"));
        // 进度画笔：填充模式
        progressPaint.setStyle(Paint.Style.FILL);
        // SRC_IN 混合模式
        progressPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    // 控件尺寸变化时，重新计算圆角和渐变位置
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 圆角半径 = 控件高度/2
        cornerRadius = h / 2f;
        // 重新设置渐变（横向）
        applyGradient();
        // 重新设置圆角裁剪路径
        roundPath.reset();
        rectF.set(0, 0, getWidth(), getHeight());
        roundPath.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // 1. 绘制圆角背景
        canvas.drawRoundRect(0, 0, width, height, cornerRadius, cornerRadius, bgPaint);
        // 2. 裁剪：只保留圆角内的绘制区域（核心！）
        canvas.save();
        canvas.clipPath(roundPath);
        // 3. 绘制进度填充
        float progressWidth = width * progress / maxProgress;
        // progressWidth is computed in int arithmetic before widening to float, so it truncates:
        // width 333 at progress 50 gives 16650 / 100 = 166 pixels. A plain rectangle works here
        // because the clip path rounds its ends.
        canvas.drawRect(0, 0, progressWidth, height, progressPaint);
        // 恢复画布
        canvas.restore();
    }

    /**
     * 设置进度值（0~100）
     */
    public void setProgress(int progress) {
        // Out-of-range values are clamped rather than rejected, so -5 draws an empty bar and 150 a
        // full one.
        if (progress < 0) progress = 0;
        if (progress > maxProgress) progress = maxProgress;
        this.progress = progress;
        // 刷新界面
        postInvalidate();
    }

    /**
     * 设置渐变颜色（可选）
     */
    public void setGradientColors(int[] colors) {
        this.gradientColors = colors;
        applyGradient();
        postInvalidate();
    }

    private void applyGradient() {
        LinearGradient gradient = new LinearGradient(
                0, 0, getWidth(), 0,
                gradientColors, null,
                Shader.TileMode.CLAMP
        );
        // The gradient spans the full view width, so a partial fill shows only the start of the
        // colour range instead of the whole range squeezed into the filled part.
        progressPaint.setShader(gradient);
    }
}
