/*
 * Makes a floating container that the user can drag, while taps still reach its child views. The
 * intercept step watches raw screen coordinates from the down event. Once movement passes the
 * system touch slop, it takes over the gesture, and from then on onTouchEvent moves the view with
 * the finger. dragTo keeps the view inside its parent's bounds and reports each new position to
 * DebugEnvFloatHelper. Both handlers share the down coordinates and the dragging flag.
 */
package com.valmebex.roki.ui.helper3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

/**
 * 可拖动的调试浮标容器；超过触摸阈值后拦截子 View 的触摸并跟随手指移动。
 */
public class DebugFloatLayout extends LinearLayout {

    /**
     * The system's scaled touch slop in pixels; movement at or below this still counts as a tap.
     */
    private final int touchSlop;
    /**
     * Raw screen coordinates are used because this view's own coordinates shift as it moves.
     */
    private float downRawX;
    private float downRawY;
    /**
     * The view's translated position at the down event; dragTo adds the finger offset to it.
     */
    private float startX;
    private float startY;
    /**
     * True once the current gesture has become a drag; it is reset on down, up and cancel.
     */
    private boolean dragging;

    public DebugFloatLayout(Context context) {
        this(context, null);
    }

    public DebugFloatLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebugFloatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                // Stops ancestors such as scrolling containers from taking the gesture, so a drag
                // in any direction stays with this view.
                requestParentDisallowIntercept(true);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    return true;
                }
                float dx = Math.abs(ev.getRawX() - downRawX);
                float dy = Math.abs(ev.getRawY() - downRawY);
                // The slop is tested on each axis on its own; with a slop of 24 px, a move of 25
                // px on either axis starts a drag.
                if (dx > touchSlop || dy > touchSlop) {
                    dragging = true;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                requestParentDisallowIntercept(false);
                // Returning true when a drag just ended consumes the up event, so a child does not
                // see it as a click.
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragTo(ev.getRawX(), ev.getRawY());
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                requestParentDisallowIntercept(false);
                return true;
            // Claims the down event when no child did, so that later move events arrive here.
            case MotionEvent.ACTION_DOWN:
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void dragTo(float rawX, float rawY) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) return;

        // For example, with startX 100 and the finger moving from raw x 500 to 560, the new x is
        // 160.
        float nx = startX + rawX - downRawX;
        float ny = startY + rawY - downRawY;
        int pw = parent.getWidth();
        int ph = parent.getHeight();
        int w = getWidth();
        int h = getHeight();
        // Clamping is skipped until layout has given the parent and this view sizes. With a parent
        // 1080 wide and a view 200 wide, x is kept between 0 and 880.
        if (pw > 0 && w > 0) {
            nx = Math.max(0, Math.min(nx, pw - w));
        }
        if (ph > 0 && h > 0) {
            ny = Math.max(0, Math.min(ny, ph - h));
        }
        setX(nx);
        setY(ny);
        // Called on every move step, not only when the gesture ends.
        DebugEnvFloatHelper.rememberFloatPosition(this);
    }

    private void requestParentDisallowIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
