// Stand-in for com.github.chrisbanes.photoview.PhotoView (not served): an ImageView that zooms and pans.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    private PhotoViewAttacher attacher;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
        super.setScaleType(ScaleType.MATRIX);
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }

    /** Images are always fitted centred, then zoomed through the matrix. */
    @Override
    public void setScaleType(ScaleType scaleType) {
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (attacher != null) attacher.update();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        attacher.update();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return attacher.onTouch(event);
    }

    public RectF getDisplayRect() {
        return attacher.getDisplayRect();
    }

    /**
     * Always returns true in this stub; PhotoView returns false when no drawable is set.
     */
    public boolean setDisplayMatrix(Matrix m) {
        attacher.setDisplayMatrix(m);
        return true;
    }

    public void setScaleLevels(float minimum, float medium, float maximum) {
        attacher.min = minimum;
        attacher.mid = medium;
        attacher.max = maximum;
    }

    /**
     * The animate flag is ignored, so the scale changes at once, unlike PhotoView, which animates
     * when it is true.
     */
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        attacher.setScale(scale, focalX, focalY);
    }
}
