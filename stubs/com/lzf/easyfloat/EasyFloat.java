// Stand-in for EasyFloat's com.lzf.easyfloat.EasyFloat (not served): floating windows in the current activity, by tag.
package com.lzf.easyfloat;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.widget.ParentFrameLayout;

import java.util.HashMap;
import java.util.Map;

public class EasyFloat {
    private static final Map<String, ParentFrameLayout> FLOATS = new HashMap<>();

    public interface OnInvokeView {
        void invoke(View view);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static View getFloatView(String tag) {
        return FLOATS.get(tag);
    }

    public static void show(String tag) {
        ParentFrameLayout v = FLOATS.get(tag);
        if (v == null) return;
        v.setVisibility(View.VISIBLE);
        if (v.callbacks != null) v.callbacks.show(v);
    }

    public static void hide(String tag) {
        ParentFrameLayout v = FLOATS.get(tag);
        if (v == null) return;
        v.setVisibility(View.GONE);
        if (v.callbacks != null) v.callbacks.hide(v);
    }

    public static void dismiss(String tag) {
        ParentFrameLayout v = FLOATS.remove(tag);
        if (v == null) return;
        if (v.isAttachedToWindow())
            ((WindowManager) v.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(v);
        if (v.callbacks != null) v.callbacks.dismiss();
    }

    public static class Builder {
        private final Context context;
        private String tag;
        private int layout;
        private OnInvokeView invokeView;
        private int gravity = Gravity.START | Gravity.TOP;
        private SidePattern sidePattern;
        private OnFloatCallbacks callbacks;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setLayout(int layout, OnInvokeView invokeView) {
            this.layout = layout;
            this.invokeView = invokeView;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            this.sidePattern = sidePattern;
            return this;
        }

        /**
         * The pattern is dropped in this stub, unlike EasyFloat, which keeps it to decide where
         * and when the float is shown.
         */
        public Builder setShowPattern(ShowPattern showPattern) {
            return this;
        }

        public Builder registerCallbacks(OnFloatCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        public void show() {
            if (FLOATS.containsKey(tag)) {
                if (callbacks != null) callbacks.createdResult(false, "Tag exception", null);
                return;
            }
            ParentFrameLayout root = new ParentFrameLayout(context);
            root.callbacks = callbacks;
            root.sidePattern = sidePattern;
            LayoutInflater.from(context).inflate(layout, root, true);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            lp.gravity = Gravity.START | Gravity.TOP;
            FLOATS.put(tag, root);
            if (invokeView != null) invokeView.invoke(root);
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(root, lp);
            root.post(() -> {
                // Places the window by the requested gravity once its size is known.
                int w = context.getResources().getDisplayMetrics().widthPixels - root.getWidth();
                int h = context.getResources().getDisplayMetrics().heightPixels - root.getHeight();
                int hg = Gravity.getAbsoluteGravity(gravity, root.getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
                int vg = gravity & Gravity.VERTICAL_GRAVITY_MASK;
                lp.x = hg == Gravity.RIGHT ? w : hg == Gravity.CENTER_HORIZONTAL ? w / 2 : 0;
                lp.y = vg == Gravity.BOTTOM ? h : vg == Gravity.CENTER_VERTICAL ? h / 2 : 0;
                if (root.isAttachedToWindow())
                    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(root, lp);
            });
            if (callbacks != null) {
                callbacks.createdResult(true, null, root);
                callbacks.show(root);
            }
        }
    }
}
