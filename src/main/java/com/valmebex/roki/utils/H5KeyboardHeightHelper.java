/*
 * Tracks the soft keyboard height for a BridgeWebView and lifts the page by enlarging the
 * WebView's bottom margin. At the same time it tells the H5 side, through the "keyboardHeight"
 * bridge handler, that its own lift is zero. attach builds a Session that records the original
 * bottom margin. On API 30 and later the session listens to IME window insets; on older versions
 * it listens to global layout changes of the decor view's visible frame. Both paths feed a height
 * into applyKeyboardHeight, which forces zero when shouldApply is false, skips unchanged values,
 * subtracts space already below the WebView and sets the margin. release undoes the margin and the
 * listeners, and the host must call it on destroy.
 */
package com.valmebex.roki.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.smallbuer.jsbridge.core.BridgeWebView;

import java.util.function.BooleanSupplier;

/**
 * 监听软键盘高度：通过增加 WebView 底部外边距抬起视口，并将 H5 侧的键盘抬升重置为 0。
 */
public final class H5KeyboardHeightHelper {

    private static final String TAG = "H5Keyboard";
    /** 小于该值不视为有效键盘 */
    private static final int MIN_KEYBOARD_PX = 120;

    private static void logKb(String msg) {
    }

    private H5KeyboardHeightHelper() {
    }

    /**
     * 挂载监听，并立刻同步一次当前高度（避免进入页面未弹键盘时 H5 仍占旧值）。
     * Activity / Fragment 销毁时务必调用 {@link Session#release()}。
     */
    public static Session attach(
            final Activity activity,
            final View insetsView,
            final BridgeWebView webView,
            final BooleanSupplier shouldApply) {
        // The constructor registers the listeners and applies the current height at once, so the
        // returned session is already active.
        return new Session(activity, insetsView, webView, shouldApply);
    }

    /**
     * One instance per attached WebView. Its mutable fields are changed only by the listener
     * callbacks, applyKeyboardHeight and release.
     */
    public static final class Session {

        private final Activity activity;
        private final View insetsView;
        private final BridgeWebView webView;
        private final BooleanSupplier shouldApply;

        /**
         * Non-null only on the pre-API-30 path. release uses this to decide whether a global
         * layout listener must be removed.
         */
        private ViewTreeObserver.OnGlobalLayoutListener legacyListener;

        /**
         * -1 matches no real height, so the first applyKeyboardHeight call always passes the
         * change check, even for a height of 0.
         */
        private int lastHeightPx = -1;
        /**
         * Used only on the legacy path: the largest visible-frame bottom seen so far, taken as the
         * keyboard-closed bottom. It stays -1 until the first valid frame.
         */
        private int baselineVisibleBottom = -1;
        /**
         * originalBottomMargin is meaningful only once this flag is true. Recording the margin
         * once keeps later lifts relative to the layout's own margin instead of stacking on top of
         * each other.
         */
        private boolean originalMarginCaptured;
        private int originalBottomMargin;

        private Session(
                Activity activity,
                View insetsView,
                BridgeWebView webView,
                BooleanSupplier shouldApply) {
            this.activity = activity;
            this.insetsView = insetsView;
            this.webView = webView;
            this.shouldApply = shouldApply;
            // Captured before any margin change so the baseline is never an already lifted value.
            // The reset clears any stale lift the H5 page may still hold.
            captureOriginalMargin();
            resetH5KeyboardLift();

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                ViewCompat.setOnApplyWindowInsetsListener(insetsView, (v, insets) -> {
                    final int rawIme = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
                    final int nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                    // Negative inset values are clamped to 0. The IME inset is used as is here,
                    // without the MIN_KEYBOARD_PX threshold.
                    final int kh = Math.max(0, rawIme);
                    if (kh != lastHeightPx) {
                        logKb("H5Tab insets rawIme=" + rawIme + " nav=" + nav + " imePx=" + kh
                                + " act=" + activity.getClass().getSimpleName());
                    }
                    applyKeyboardHeight(kh);
                    // The insets are returned unconsumed, so child views still receive them.
                    return insets;
                });
                // Forces an insets dispatch right away so the current keyboard state is applied at
                // attach time.
                ViewCompat.requestApplyInsets(insetsView);
            } else {
                final android.view.Window window = activity.getWindow();
                final View decorView = window.getDecorView();
                legacyListener = () -> {
                    final Rect rect = new Rect();
                    decorView.getWindowVisibleDisplayFrame(rect);
                    final int visibleBottom = rect.bottom;
                    // A non-positive frame bottom cannot be measured, so it is treated as a closed
                    // keyboard.
                    if (visibleBottom <= 0) {
                        applyKeyboardHeight(0);
                        return;
                    }
                    // The baseline only ever grows. For example, with a baseline of 2200 and a
                    // frame bottom of 1400, the height is 800; a frame bottom of 2150 gives 50,
                    // which is below 120 and becomes 0.
                    if (baselineVisibleBottom < 0 || rect.bottom > baselineVisibleBottom) {
                        baselineVisibleBottom = rect.bottom;
                    }
                    int kh = Math.max(0, baselineVisibleBottom - rect.bottom);
                    if (kh > 0 && kh < MIN_KEYBOARD_PX) {
                        kh = 0;
                    }
                    if (kh != lastHeightPx) {
                        logKb("H5Tab frame framePx=" + kh + " baseline=" + baselineVisibleBottom
                                + " frameBottom=" + rect.bottom + " decorH=" + decorView.getHeight()
                                + " act=" + activity.getClass().getSimpleName());
                    }
                    applyKeyboardHeight(kh);
                };
                decorView.getViewTreeObserver().addOnGlobalLayoutListener(legacyListener);
                // Runs once immediately so the current state is synced without waiting for the
                // next layout pass.
                legacyListener.onGlobalLayout();
            }
            logKb("H5Tab attach act=" + activity.getClass().getSimpleName()
                    + " sdk=" + android.os.Build.VERSION.SDK_INT);
        }

        public void release() {
            applyWebViewBottomInset(0);
            resetH5KeyboardLift();
            ViewCompat.setOnApplyWindowInsetsListener(insetsView, null);
            if (legacyListener != null) {
                final android.view.ViewTreeObserver vto = activity.getWindow().getDecorView()
                        .getViewTreeObserver();
                // Removing a listener from a dead observer throws, hence the isAlive check.
                if (vto.isAlive()) {
                    vto.removeOnGlobalLayoutListener(legacyListener);
                }
                legacyListener = null;
            }
            // Resets the sentinel so that a later apply is never skipped as a duplicate.
            lastHeightPx = -1;
        }

        private void applyKeyboardHeight(int heightPx) {
            // When shouldApply is false, every height collapses to 0, which restores the original
            // margin.
            final boolean should = shouldApply.getAsBoolean();
            if (!should) {
                heightPx = 0;
            }
            if (heightPx == lastHeightPx) {
                return;
            }
            lastHeightPx = heightPx;
            final int spaceBelowRaw = resolveSpaceBelowWebViewPx(activity, webView);
            // Space below the WebView is ignored once it reaches half the keyboard height. With a
            // keyboard of 800 and 500 px below, 500 >= 400, so the margin is 800. With 300 px
            // below, the margin is 800 - 300 = 500.
            final int spaceBelow = (heightPx > 0 && spaceBelowRaw >= heightPx / 2)
                    ? 0
                    : spaceBelowRaw;
            final int margin = Math.max(0, heightPx - spaceBelow);
            logKb("H5Tab apply should=" + should + " kb=" + heightPx
                    + " spaceRaw=" + spaceBelowRaw + " spaceUsed=" + spaceBelow
                    + " margin=" + margin + " webH=" + webView.getHeight()
                    + " act=" + activity.getClass().getSimpleName());
            applyWebViewBottomInset(margin);
            // Reset after every change so the H5 page never adds its own offset on top of the
            // native margin.
            resetH5KeyboardLift();
        }

        private void applyWebViewBottomInset(int additionalBottomPx) {
            // Retried here because the WebView may have had no margin layout params when the
            // session was constructed.
            captureOriginalMargin();
            final ViewGroup.LayoutParams lp = webView.getLayoutParams();
            if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
                return;
            }
            final ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            // For example, an original margin of 16 plus an addition of 500 gives a target of 516.
            // A negative addition counts as 0.
            final int targetBottomMargin = originalBottomMargin + Math.max(0, additionalBottomPx);
            if (mlp.bottomMargin == targetBottomMargin) {
                return;
            }
            mlp.bottomMargin = targetBottomMargin;
            webView.setLayoutParams(mlp);
            logKb("H5Tab setMargin bottomMargin=" + targetBottomMargin
                    + " original=" + originalBottomMargin + " add=" + additionalBottomPx);
        }

        private void captureOriginalMargin() {
            if (originalMarginCaptured) {
                return;
            }
            final ViewGroup.LayoutParams lp = webView.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                originalBottomMargin = ((ViewGroup.MarginLayoutParams) lp).bottomMargin;
                originalMarginCaptured = true;
            }
        }

        private void resetH5KeyboardLift() {
            try {
                // Both values are sent as 0, and the handler's response is ignored.
                webView.callHandler(
                        "keyboardHeight",
                        "{\"keyboardHeight\":0,\"bottomNavigationHeight\":0}",
                        unused -> {
                        });
            } catch (Exception ignore) {
                // WebView 已销毁等
            }
        }

        /**
         * Returns the distance from the WebView's bottom edge to the bottom of the content root,
         * in window coordinates. For example, a WebView at y=200 with height 1600 ends at 1800;
         * content at y=0 with height 2000 ends at 2000, giving 200. It returns 0 when the WebView
         * is unmeasured, content is missing or an error occurs.
         */
        private static int resolveSpaceBelowWebViewPx(Activity activity, View webView) {
            if (activity == null || webView == null) {
                return 0;
            }
            final int webH = webView.getHeight();
            if (webH <= 0) {
                return 0;
            }
            try {
                final int[] wl = new int[2];
                webView.getLocationInWindow(wl);
                final int webBottom = wl[1] + webH;
                final View content = activity.findViewById(android.R.id.content);
                if (content == null) {
                    return 0;
                }
                final int[] cl = new int[2];
                content.getLocationInWindow(cl);
                final int contentBottom = cl[1] + content.getHeight();
                return Math.max(0, contentBottom - webBottom);
            } catch (Exception ignore) {
                return 0;
            }
        }
    }
}
