/*
 * Draws a resource image scaled to fit and centred, with a light grey ring arc over it whose
 * length is proportional to progress out of mMax (default 25). onSizeChanged computes the centre,
 * ring radius and arc rectangle that onDraw reads. The image is decoded once in the constructor;
 * if that fails the bitmap stays null and only the arc is drawn.
 */
package com.valmebex.roki.ui.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.valmebex.roki.R;

public class ImageCircleProgressView extends View {

    // 画笔
    private Paint mProgressPaint;
    private RectF mArcRectF;

    // 尺寸相关
    private int mWidth;
    private int mHeight;
    private int mCenterX;
    private int mCenterY;
    private int mRadius;
    private int mStrokeWidth = 10;

    private Bitmap mBgBitmap;

    // 进度：0~mMax（默认 25）
    private int mProgress = 0;
    /**
     * Canvas.drawArc measures angles from 3 o'clock, so -90 starts the arc at 12 o'clock.
     */
    private final int START_ANGLE = -90;
    private int mMax = 25;

    public ImageCircleProgressView(Context context) {
        this(context, null);
    }

    public ImageCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        loadDefaultBackground();
    }

    private void init() {
        mArcRectF = new RectF();
        // 弧线进度画笔（浅灰）
        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setColor(Color.parseColor("#F2F2F2"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(SizeUtils.dp2px(mStrokeWidth));
        mProgressPaint.setStrokeCap(Paint.Cap.BUTT);
    }

    // 加载默认圆形背景图
    private void loadDefaultBackground() {
        try {
            mBgBitmap = BitmapFactory.decodeResource(
                    getResources(),
                    R.drawable.food_circle_bg
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置进度：0~mMax 对应 0~360度
     */
    public void setProgress(int progress) {
        if (progress < 0) progress = 0;
        if (progress > mMax) progress = mMax;
        mProgress = progress;
        invalidate();
    }

    public void setMax(int max){
        this.mMax = max;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The ring radius is half the shorter side minus half the stroke, since a stroke is
        // centred on its path: a 200 px view with a 30 px stroke gives radius 85, so the ring
        // spans 70 to 100 px from the centre and stays inside the view.
        mWidth = w;
        mHeight = h;
        mCenterX = mWidth / 2;
        mCenterY = mHeight / 2;
        // 进度圆环绘制半径
        mRadius = Math.min(mWidth, mHeight) / 2 - SizeUtils.dp2px(mStrokeWidth) / 2;
        // 弧线矩形
        mArcRectF.set(
                mCenterX - mRadius,
                mCenterY - mRadius,
                mCenterX + mRadius,
                mCenterY + mRadius
        );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // ==================== 绘制圆形图片背景 ====================
        if (mBgBitmap != null) {
            // Taking the smaller fit ratio keeps the aspect ratio and fits the image within the
            // width less 1 dp and the full height: a 400x400 image in a 201 by 300 px view (1 dp =
            // 1 px) scales by 0.5 to 200x200.
            float scale = Math.min(
                    (float) (mWidth - SizeUtils.dp2px(1)) / mBgBitmap.getWidth(),
                    (float) mHeight / mBgBitmap.getHeight()
            );

            int bgWidth = (int) (mBgBitmap.getWidth() * scale);
            int bgHeight = (int) (mBgBitmap.getHeight() * scale);

            RectF bgRectF = new RectF(
                    mCenterX - bgWidth / 2f,
                    mCenterY - bgHeight / 2f,
                    mCenterX - bgWidth / 2f + bgWidth,
                    mCenterY - bgHeight / 2f + bgHeight
            );

            // 绘制背景图
            canvas.drawBitmap(mBgBitmap, null, bgRectF, null);
        }

        // ==================== 绘制弧线进度（0~mMax 对应 0~360度） ====================
        // 进度 / mMax * -360度 = 扫过角度（逆时针）
        float sweepAngle = mProgress * -360.0f / mMax;
        // A negative sweep runs counter-clockwise from the top: mMax 25 and progress 5 give 5 *
        // -360 / 25 = -72 degrees. useCenter is false, so only the stroked arc is drawn, not a
        // wedge.
        canvas.drawArc(
                mArcRectF,
                START_ANGLE,
                sweepAngle,
                false,
                mProgressPaint
        );
    }
}
