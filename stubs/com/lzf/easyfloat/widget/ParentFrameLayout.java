// Stand-in for EasyFloat's com.lzf.easyfloat.widget.ParentFrameLayout (not served): the float window's root, draggable.
package com.lzf.easyfloat.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;

public class ParentFrameLayout extends FrameLayout {
    public OnFloatCallbacks callbacks;
    public SidePattern sidePattern;
    private float lastX, lastY, downX, downY;
    private boolean dragging;

    public ParentFrameLayout(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    private void track(MotionEvent ev) {
        if (callbacks != null) callbacks.touchEvent(this, ev);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) getLayoutParams();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getRawX();
                downY = lastY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!dragging && Math.hypot(ev.getRawX() - downX, ev.getRawY() - downY) < slop) break;
                dragging = true;
                lp.x += (int) (ev.getRawX() - lastX);
                lp.y += (int) (ev.getRawY() - lastY);
                lastX = ev.getRawX();
                lastY = ev.getRawY();
                update(lp);
                if (callbacks != null) callbacks.drag(this, ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) break;
                dragging = false;
                int screenW = getResources().getDisplayMetrics().widthPixels;
                // With sidePattern null, a drop with the window's centre on the right half still
                // snaps to the right edge and one on the left half stays put, unlike EasyFloat's
                // default pattern, which never snaps.
                if (sidePattern == SidePattern.RIGHT || lp.x + getWidth() / 2 >= screenW / 2) lp.x = screenW - getWidth();
                else if (sidePattern == SidePattern.RESULT_HORIZONTAL) lp.x = 0;
                update(lp);
                if (callbacks != null) callbacks.dragEnd(this);
                break;
        }
    }

    private void update(WindowManager.LayoutParams lp) {
        if (isAttachedToWindow())
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(this, lp);
    }
}
