/*
 * Logs touch events, WebView state and a hit test of an activity's content area to LogUtils under
 * TAG. onDispatchTouch and dumpWebView describe one given WebView. dumpCenterHit posts to the
 * content view, finds the deepest visible view under the content centre with findTopmostAt, then
 * logs that view and up to 12 ancestors. MOVE events are throttled through the static
 * lastMoveLogAt, which every WebView shares. Each public entry point checks enabled() first, and
 * it returns false as written.
 */
package com.valmebex.roki.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;

import com.elsaria.utils.LogUtils;

/**
 * WebView 触摸 / 可见性 / 命中打印。
 *
 * <p>Tag：{@link #TAG}，由 {@link #enabled()} 控制是否输出。
 */
public final class WebViewTouchDebugHelper {
    public static final String TAG = "WebViewTouchDebug";

    /** ACTION_MOVE 最小打印间隔，避免刷屏 */
    private static final long MOVE_LOG_INTERVAL_MS = 400L;
    /**
     * Static and shared by all callers, so a logged MOVE on one WebView suppresses MOVEs from any
     * other WebView for 400 ms; it starts at 0, so the first MOVE is logged.
     */
    private static long lastMoveLogAt;

    private WebViewTouchDebugHelper() {
    }

    public static boolean enabled() {
        return false;
    }

    public static void onDispatchTouch(String phase, WebView webView, MotionEvent event) {
        if (!enabled() || webView == null || event == null) {
            return;
        }
        int action = event.getActionMasked();
        // Only MOVE is throttled; DOWN, UP and the rest always log. Example: MOVEs at 1000, 1300
        // and 1400 ms log at 1000, skip 1300 (300 < 400), and log 1400.
        if (action == MotionEvent.ACTION_MOVE) {
            long now = SystemClock.uptimeMillis();
            if (now - lastMoveLogAt < MOVE_LOG_INTERVAL_MS) {
                return;
            }
            lastMoveLogAt = now;
        }
        // A null phase falls back to the content description or class@hash from shortName.
        String label = phase != null ? phase : shortName(webView);
        LogUtils.i(TAG, "touch label=" + label
                + " action=" + MotionEvent.actionToString(action)
                + " x=" + (int) event.getX() + " y=" + (int) event.getY()
                + " rawX=" + (int) event.getRawX() + " rawY=" + (int) event.getRawY()
                + " " + describeWebView(webView));
    }

    public static void dumpWebView(String label, WebView webView) {
        if (!enabled()) {
            return;
        }
        if (webView == null) {
            LogUtils.i(TAG, "dump label=" + label + " webView=null");
            return;
        }
        // A null label falls back to shortName, as in onDispatchTouch.
        LogUtils.i(TAG, "dump label=" + (label != null ? label : shortName(webView))
                + " " + describeWebView(webView));
    }

    /** 对内容区中心点做一次命中树打印 */
    public static void dumpCenterHit(Activity activity) {
        if (!enabled() || activity == null) {
            return;
        }
        final View content = activity.findViewById(android.R.id.content);
        if (content == null) {
            LogUtils.i(TAG, "hitTest content=null act=" + activity.getClass().getSimpleName());
            return;
        }
        // Deferred with post so the measurement runs after the work already queued, when the
        // content view is more likely to be laid out; before layout, width and height may be 0.
        content.post(() -> {
            int[] loc = new int[2];
            content.getLocationOnScreen(loc);
            // Centre in screen coordinates, e.g. content at (0,72) sized 1080x2000 gives
            // (540,1072).
            int cx = loc[0] + content.getWidth() / 2;
            int cy = loc[1] + content.getHeight() / 2;
            View top = findTopmostAt(content, cx, cy);
            LogUtils.i(TAG, "hitTest act=" + activity.getClass().getSimpleName()
                    + " center=(" + cx + "," + cy + ")"
                    + " content={w=" + content.getWidth()
                    + " h=" + content.getHeight()
                    + " focus=" + content.hasWindowFocus() + "}"
                    + " top=" + describeView(top));
            // Walks up from the hit view, so the log shows which container holds the view that
            // would take the touch.
            dumpAncestorChain(top);
        });
    }

    /**
     * Callers check for null first. Unlike the WebViewSurfaceDiagLog version, it adds enabled,
     * clickable and focusable state and the parent's class.
     */
    private static String describeWebView(WebView webView) {
        return "cls=" + webView.getClass().getSimpleName()
                + " attached=" + webView.isAttachedToWindow()
                + " vis=" + visibilityName(webView.getVisibility())
                + " shown=" + webView.isShown()
                + " enabled=" + webView.isEnabled()
                + " clickable=" + webView.isClickable()
                + " focusable=" + webView.isFocusable()
                + " windowFocus=" + webView.hasWindowFocus()
                + " w=" + webView.getWidth()
                + " h=" + webView.getHeight()
                + " alpha=" + webView.getAlpha()
                + " parent=" + (webView.getParent() != null ? webView.getParent().getClass().getSimpleName() : "null");
    }

    private static String describeView(View view) {
        if (view == null) {
            return "null";
        }
        String id = "no-id";
        // getResourceEntryName throws for ids that have no resource entry, such as generated ids;
        // the exception is swallowed and "no-id" is kept.
        try {
            if (view.getId() != View.NO_ID && view.getResources() != null) {
                id = view.getResources().getResourceEntryName(view.getId());
            }
        } catch (Exception ignored) {
        }
        return view.getClass().getName() + "#" + id
                + " vis=" + visibilityName(view.getVisibility())
                + " shown=" + view.isShown()
                + " clickable=" + view.isClickable()
                + " enabled=" + view.isEnabled()
                + " w=" + view.getWidth() + " h=" + view.getHeight();
    }

    private static void dumpAncestorChain(View start) {
        if (!enabled() || start == null) {
            return;
        }
        StringBuilder sb = new StringBuilder("hitChain:");
        View cur = start;
        // At most 12 entries, [0] to [11]; it also stops when the parent is not a View, which is
        // the top of the hierarchy.
        for (int i = 0; cur != null && i < 12; i++) {
            sb.append("\n  [").append(i).append("] ").append(describeView(cur));
            ViewParent p = cur.getParent();
            cur = p instanceof View ? (View) p : null;
        }
        LogUtils.i(TAG, sb.toString());
    }

    /** 从给定 View 向下找最上层包含 (px, py) 的可见 View */
    private static View findTopmostAt(View parent, int px, int py) {
        // A non-group view is its own answer.
        if (!(parent instanceof ViewGroup)) {
            return parent;
        }
        ViewGroup group = (ViewGroup) parent;
        // Children are scanned from the highest index down because later children draw above
        // earlier ones in the default drawing order; only child index order is used.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            // INVISIBLE and GONE children are skipped, but an alpha-0 VISIBLE child still counts
            // as a hit.
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (!pointInViewOnScreen(child, px, py)) {
                continue;
            }
            View deeper = child instanceof ViewGroup ? findTopmostAt(child, px, py) : child;
            return deeper != null ? deeper : child;
        }
        // No child contains the point, so the group itself is the topmost hit.
        return parent;
    }

    private static boolean pointInViewOnScreen(View view, int px, int py) {
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        // Bounds are half-open: a view at x=0 with width 100 contains x from 0 to 99.
        return px >= loc[0] && px < loc[0] + view.getWidth()
                && py >= loc[1] && py < loc[1] + view.getHeight();
    }

    private static String visibilityName(int v) {
        switch (v) {
            case View.VISIBLE:
                return "VISIBLE";
            case View.INVISIBLE:
                return "INVISIBLE";
            case View.GONE:
                return "GONE";
            default:
                return String.valueOf(v);
        }
    }

    private static String shortName(WebView webView) {
        // An empty content description counts as absent.
        CharSequence desc = webView.getContentDescription();
        if (desc != null && desc.length() > 0) {
            return desc.toString();
        }
        // For example "WebView@1a2b3c": the class simple name plus the hex identity-style
        // hashCode.
        return webView.getClass().getSimpleName() + "@" + Integer.toHexString(webView.hashCode());
    }
}
