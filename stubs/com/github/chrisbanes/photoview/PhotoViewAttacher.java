// Stand-in for PhotoView's com.github.chrisbanes.photoview.PhotoViewAttacher (not served): the zoom/pan matrices and
// gestures (pinch, drag, double tap through the scale levels, tap and long press as clicks).
package com.github.chrisbanes.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class PhotoViewAttacher {
    private final PhotoView view;
    private final Matrix base = new Matrix(), supp = new Matrix(), draw = new Matrix();
    float min = 1f, mid = 1.75f, max = 3f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestures;

    PhotoViewAttacher(PhotoView view) {
        this.view = view;
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float f = Math.max(min / getScale(), Math.min(max / getScale(), d.getScaleFactor()));
                supp.postScale(f, f, d.getFocusX(), d.getFocusY());
                checkAndApply();
                return true;
            }
        });
        // With no onFling here a drag stops when the finger lifts, whereas PhotoView keeps the
        // image moving with a fling.
        gestures = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scaleDetector.isInProgress()) return false;
                supp.postTranslate(-dx, -dy);
                checkAndApply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float s = getScale();
                // Switches to the next scale level at once, where PhotoView animates the zoom
                // there.
                setScale(s < mid ? mid : s < max ? max : min, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return view.performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                view.performLongClick();
            }
        });
    }

    boolean onTouch(MotionEvent e) {
        // Parent interception is blocked whenever the image is zoomed past min, with none of the
        // release at an image edge that PhotoView allows by default.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && view.getParent() != null)
            view.getParent().requestDisallowInterceptTouchEvent(getScale() > min);
        scaleDetector.onTouchEvent(e);
        gestures.onTouchEvent(e);
        return true;
    }

    public void getSuppMatrix(Matrix m) {
        m.set(supp);
    }

    void setDisplayMatrix(Matrix m) {
        supp.set(m);
        checkAndApply();
    }

    float getScale() {
        float[] v = new float[9];
        supp.getValues(v);
        return (float) Math.hypot(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y]);
    }

    void setScale(float scale, float focalX, float focalY) {
        float k = scale / getScale();
        supp.postScale(k, k, focalX, focalY);
        checkAndApply();
    }

    RectF getDisplayRect() {
        Drawable d = view.getDrawable();
        if (d == null) return null;
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(r);
        return r;
    }

    private Matrix getDrawMatrix() {
        draw.set(base);
        draw.postConcat(supp);
        return draw;
    }

    /** Fits the drawable to the view (centred) and resets the zoom. */
    void update() {
        Drawable d = view.getDrawable();
        int vw = view.getWidth(), vh = view.getHeight();
        if (d == null || vw == 0 || vh == 0) return;
        base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()), new RectF(0, 0, vw, vh),
                Matrix.ScaleToFit.CENTER);
        supp.reset();
        checkAndApply();
    }

    /** Keeps the image over the view: centred when smaller, without gaps at the edges when larger. */
    private void checkAndApply() {
        RectF r = getDisplayRect();
        if (r != null) {
            supp.postTranslate(fix(r.left, r.right, view.getWidth()), fix(r.top, r.bottom, view.getHeight()));
        }
        view.setImageMatrix(getDrawMatrix());
    }

    private static float fix(float start, float end, int size) {
        if (end - start <= size) return (size - (end - start)) / 2 - start;
        return start > 0 ? -start : end < size ? size - end : 0;
    }
}
