/*
 * Keeps one process-wide flag for whether the home floating tab bar is visible, and turns it into
 * bottom spacing for views and for web pages. setTabBarVisible posts a BaseEventBean with code 120
 * only when the flag actually changes. The apply methods read the flag when they are called and
 * don't listen for changes, so they have to be called again after the event. Pixel values come
 * from the home_floating_tab_bar_inset dimen, and dp values divide that dimen by screen density.
 */
package com.valmebex.roki.ui.helper3;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.elsaria.events.BaseEventBean;
import com.elsaria.utils.EventUtils;
import com.valmebex.roki.R;

/**
 * 首页底部悬浮 Tab 的 inset 偏移辅助工具。
 * <p>
 * 全局持有一个当前 tab bar 的可见状态，
 * 页面可调用 {@link #applyBottomInset(View)} 给容器 View 加上 paddingBottom 和 setClipToPadding(false)，
 * 这样内容不会被底部浮动 Tab 遮挡。
 */
public final class HomeTabBarInsetHelper {

    /**
     * Starts as visible, so insets apply before any call to setTabBarVisible.
     */
    private static boolean sTabBarVisible = true;
    private static final String TAG = "TabBarInsetDiag";

    private HomeTabBarInsetHelper() {
    }

    public static boolean isTabBarVisible() {
        return sTabBarVisible;
    }

    public static void setTabBarVisible(boolean visible) {
        // Returning early on an unchanged value keeps repeated calls from posting duplicate
        // events.
        if (sTabBarVisible == visible) {
            return;
        }
        sTabBarVisible = visible;
        EventUtils.postEvent(new BaseEventBean(120, visible));
    }

    /** 返回 tab bar inset 的高度(px)，tab bar 不可见时为 0。 */
    public static int getInsetPx(Context ctx) {
        // getDimensionPixelSize rounds to whole pixels. When the bar is hidden the result is 0,
        // and the apply methods then remove the inset.
        if (ctx == null || !sTabBarVisible) return 0;
        return ctx.getResources().getDimensionPixelSize(R.dimen.home_floating_tab_bar_inset);
    }

    /** 返回 tab bar inset 的高度(dp)，tab bar 不可见时为 0。 */
    public static int getInsetDp(Context ctx) {
        if (ctx == null || !sTabBarVisible) return 0;
        return getLayoutInsetDp(ctx);
    }

    /**
     * 返回 tab bar inset 的高度(dp)——无论当前 tab bar 可见与否都返回固定高度。
     */
    public static int getLayoutInsetDp(Context ctx) {
        if (ctx == null) return 0;
        float density = ctx.getResources().getDisplayMetrics().density;
        if (density <= 0) return 0;
        // getDimension gives the size in px as a float, and dividing by density turns it back into
        // dp: 168 px at density 3.0 gives 56.
        return Math.round(ctx.getResources().getDimension(R.dimen.home_floating_tab_bar_inset) / density);
    }

    /** 返回当前方法调用栈的前几帧简短描述。 */
    private static String briefStack() {
        // Walks the current stack and skips VM, Thread and this class's own frames. It keeps at
        // most 4 frames as simple class name, method and source line, joined by " <- ".
        StackTraceElement[] els = Thread.currentThread().getStackTrace();
        StringBuilder sb = new StringBuilder();
        int kept = 0;
        for (StackTraceElement e : els) {
            String cls = e.getClassName();
            if (cls == null) continue;
            if (cls.startsWith("dalvik.") || cls.startsWith("java.lang.Thread")) continue;
            if (cls.startsWith("com.valmebex.roki.ui.helper3.HomeTabBarInsetHelper")) continue;
            if (sb.length() > 0) sb.append(" <- ");
            int dot = cls.lastIndexOf('.');
            // Strips the package. The bounds check avoids an empty name when the class name ends
            // in a dot.
            if (dot >= 0 && dot < cls.length() - 1) cls = cls.substring(dot + 1);
            sb.append(cls).append('.').append(e.getMethodName()).append(':').append(e.getLineNumber());
            if (++kept >= 4) break;
        }
        return sb.toString();
    }

    /**
     * 给容器 View 加底部 inset：paddingBottom 设为 inset，
     * ViewGroup 另外 setClipToPadding(false) 让内容可以滚到 inset 区。
     */
    public static void applyBottomInset(View view) {
        if (view == null) return;
        Context ctx = view.getContext();
        int inset = getInsetPx(ctx);

        int padBefore = view.getPaddingBottom();
        // Setting padding requests a new layout, so it is done only on a change. With the bar
        // hidden this sets bottom padding to 0, whatever it was before.
        if (padBefore != inset) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
                view.getPaddingRight(), inset);
        }
        // RecyclerView and NestedScrollView are both ViewGroups, so every branch makes the same
        // call. A plain View gets only the padding.
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).setClipToPadding(false);
        } else if (view instanceof NestedScrollView) {
            ((NestedScrollView) view).setClipToPadding(false);
        } else if (view instanceof ViewGroup) {
            ((ViewGroup) view).setClipToPadding(false);
        }
    }

    /**
     * 调整 View 的 LayoutParams.bottomMargin。
     * 首次调用会把现有 bottomMargin 记到 tag；后续叠加都基于这个基准。
     */
    public static void applyBottomMargin(View view) {
        if (view == null) return;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
        // The first margin seen is kept in a view tag, so repeated calls don't stack up. With base
        // 16 px and inset 168 px, every call gives 184, and hiding the bar brings it back to 16.
        Object baseTag = view.getTag(R.id.tag_home_tab_bar_base_margin_bottom);
        int base;
        if (baseTag instanceof Integer) {
            base = (int) baseTag;
        } else {
            base = mlp.bottomMargin;
            view.setTag(R.id.tag_home_tab_bar_base_margin_bottom, base);
        }
        int inset = getInsetPx(view.getContext());
        int target = base + inset;
        if (mlp.bottomMargin != target) {
            mlp.bottomMargin = target;
            view.setLayoutParams(mlp);
        }
    }

    /**
     * 返回注入到 H5 / JS 层的 JSON 串。格式：{@code {"tabBarHeight": <dp>}}。
     * <p>
     * 这里用的是 {@link #getInsetDp}，tab bar 隐藏时返回 0。
     */
    public static String getInsetJson(Context ctx) {
        // Gives, for example, {"tabBarHeight":56}, with 0 when the bar is hidden or ctx is null.
        return "{\"tabBarHeight\":" + getInsetDp(ctx) + "}";
    }

    public static void logInsetSnapshot(String tag, Context ctx) {
    }
}
