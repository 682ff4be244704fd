/*
 * Clips the canvas to a rounded rectangle the size of the view before the image draws, but only
 * when the radius is positive. With zero or a negative radius it draws as a plain image view.
 */
package com.elsaria.ui.ext.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView with rounded corners.
 */
public class RoundImageView extends AppCompatImageView {

    /**
     * clip and bounds are reused on every draw, so onDraw allocates nothing.
     */
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private int radius;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Corner radius in pixels. */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            // Recomputed on each draw, so size changes take effect without a layout hook.
            bounds.set(0, 0, getWidth(), getHeight());
            clip.reset();
            clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
