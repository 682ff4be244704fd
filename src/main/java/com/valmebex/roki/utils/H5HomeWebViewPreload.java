/*
 * Creates a hidden WebView for the home H5 page ahead of time, attaches it to an activity's
 * content view, installs the JS bridges and starts loading. Static fields record whether loadUrl
 * was submitted, whether the page reported pageReady and whether the main frame failed. A later
 * screen calls take() to detach the view and receive those flags in a TakeSnapshot, after which
 * nothing is held; release() destroys an unclaimed view instead. The shared state is read and
 * written without locks; only the flags are volatile.
 */
package com.valmebex.roki.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valmebex.roki.jetpack.download.H5OfflineBridgeHelper;
import com.valmebex.roki.jetpack.download.H5OfflineLog;
import com.valmebex.roki.jetpack.download.H5OfflineReporter;
import com.valmebex.roki.ui.helper3.DebugH5LoadTracker;
import com.valmebex.roki.ui.manage.H5BridgeManager;
import com.valmebex.roki.ui.manage.H5JsNativeInterface;
import com.valmebex.roki.ui.manage.RokiBridgeWebView;
import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.CallBackFunction;

/**
 * 首页 H5 WebView 预热，通过 {@link #take()} 取走实例。
 */
public final class H5HomeWebViewPreload {

    /**
     * Holds the view between start and take or release, and with it a reference to the activity it
     * was built with.
     */
    private static RokiBridgeWebView preloaded;
    private static volatile boolean loadSubmitted;
    private static volatile boolean pageReadyLatched;
    /**
     * Payload of the latest pageReady call; a second call before take overwrites it.
     */
    private static String pageReadyData = null;
    private static volatile boolean mainFrameFailed;
    private static String mainFrameFailReason = null;
    /**
     * Time base for the perf logs, taken from elapsedRealtime in start; neither take nor release
     * resets it.
     */
    private static long startMs = 0L;
    /**
     * Stays 0 when loadUrl was never issued, which take uses to fall back to startMs.
     */
    private static long loadStartMs = 0L;

    private H5HomeWebViewPreload() {
    }

    /**
     * Copy of the shared state at take time, so the caller can decide whether to load, wait for
     * pageReady or use the latched data without reading the static fields again.
     */
    public static final class TakeSnapshot {
        public final RokiBridgeWebView webView;
        public final boolean loadSubmitted;
        public final boolean pageReadyLatched;
        public final String pageReadyData;
        public final boolean mainFrameFailed;
        public final String mainFrameFailReason;
        public final long loadStartMs;

        TakeSnapshot(RokiBridgeWebView webView,
                     boolean loadSubmitted,
                     boolean pageReadyLatched,
                     String pageReadyData,
                     boolean mainFrameFailed,
                     String mainFrameFailReason,
                     long loadStartMs) {
            this.webView = webView;
            this.loadSubmitted = loadSubmitted;
            this.pageReadyLatched = pageReadyLatched;
            this.pageReadyData = pageReadyData;
            this.mainFrameFailed = mainFrameFailed;
            this.mainFrameFailReason = mainFrameFailReason;
            this.loadStartMs = loadStartMs;
        }
    }

    public static void start(Activity context, String url) {
        if (context.isFinishing()) {
            return;
        }
        // A preload for the same activity is left in place so repeat calls do not reload, while
        // one for another activity is destroyed first, so at most one instance is held.
        if (preloaded != null) {
            if (preloaded.getContext() == context) {
                return;
            }
            release();
        }
        // Reset before the view is built so flags from an earlier preload cannot leak into this
        // one.
        startMs = SystemClock.elapsedRealtime();
        loadSubmitted = false;
        pageReadyLatched = false;
        pageReadyData = null;
        mainFrameFailed = false;
        mainFrameFailReason = null;
        loadStartMs = 0L;
        try {
            RokiBridgeWebView wv = new RokiBridgeWebView(context);
            wv.setTouchDebugLabel("AiWeb");
            // Hidden and sized 1x1 but attached to the window so it can lay out and load; take()
            // detaches it again.
            wv.setVisibility(View.GONE);
            ViewGroup root = context.findViewById(android.R.id.content);
            if (root != null) {
                root.addView(wv, new ViewGroup.LayoutParams(1, 1));
            }
            H5WebSettings.applyCommon(wv);
            wv.getSettings().setPluginState(WebSettings.PluginState.ON);
            wv.getSettings().setMediaPlaybackRequiresUserGesture(false);
            // Bridges are installed before loadUrl so a pageReady sent early in the page load is
            // not lost.
            installEarlyBridges(wv, context);
            wv.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String started, Bitmap favicon) {
                    H5OfflineLog.perf("HomePreload", "onPageStarted url=" + started, startMs);
                }

                @Override
                public void onReceivedError(WebView v, WebResourceRequest r, WebResourceError e) {
                    // Only main-frame errors count; a failing image or script request leaves the
                    // flag clear.
                    if (r != null && r.isForMainFrame()) {
                        markMainFrameFailed("preload onReceivedError code="
                                + (e != null ? e.getErrorCode() : 0)
                                + " desc=" + (e != null ? String.valueOf(e.getDescription()) : ""));
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String target) {
                    // Returning false lets the WebView follow every navigation itself.
                    return false;
                }
            });
            // Stored before loadUrl, so take() gets the view even when no load was submitted.
            preloaded = wv;
            // With an empty url or no usable network, the view is kept but not loaded, and
            // loadSubmitted stays false so the taker knows it still has to load it.
            if (!TextUtils.isEmpty(url) && WebViewEmptyHelper.canLoadWithCurrentNetwork(context, url)) {
                loadStartMs = SystemClock.elapsedRealtime();
                loadSubmitted = true;
                DebugH5LoadTracker.setAi(url);
                H5OfflineLog.perf("HomePreload", "loadUrl 提交 url=" + url, startMs);
                wv.loadUrl(url);
            } else {
                H5OfflineLog.perf("HomePreload", "WebView 已创建，断网未 loadUrl", startMs);
            }
        } catch (Exception e) {
            H5OfflineLog.e("HomePreload start 失败", e);
            release();
        }
    }

    private static void installEarlyBridges(RokiBridgeWebView wv, Activity context) {
        wv.addHandlerLocal("pageReady", new BridgeHandler() {
            @Override
            public void handler(Context callContext, String data, CallBackFunction function) {
                // Latches the signal so a page that reports ready before take is still seen; the
                // JS side gets a success reply at once.
                pageReadyLatched = true;
                pageReadyData = data;
                H5OfflineLog.perf("HomePreload", "pageReady 锁存 data=" + data, startMs);
                if (function != null) {
                    function.onCallBack("{\"success\":true}");
                }
            }
        });
        H5OfflineBridgeHelper.register(wv, H5OfflineReporter.Scene.AI, null, false);
        H5BridgeManager.registerForActivityWeb(wv, context, null, null, H5OfflineReporter.Scene.AI);
        H5JsNativeInterface.register(wv, H5OfflineReporter.Scene.AI);
    }

    /**
     * Set from the WebView client; the flag stays set until take or release clears it.
     */
    private static void markMainFrameFailed(String reason) {
        mainFrameFailed = true;
        mainFrameFailReason = reason;
        H5OfflineLog.e("[Perf][HomePreload] 主框架失败 " + reason);
    }

    /**
     * Returns null when nothing is held; a second take after a successful one also returns null,
     * because preloaded is cleared first.
     */
    public static TakeSnapshot take() {
        RokiBridgeWebView wv = preloaded;
        preloaded = null;
        if (wv == null) {
            return null;
        }
        ViewParent parent = wv.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(wv);
        }
        // Detached and made visible so the caller can add it to its own layout; from here on
        // release no longer reaches it, so the caller owns its destruction.
        wv.setVisibility(View.VISIBLE);
        // The last argument falls back to startMs when no load was submitted, so startMs 5000 with
        // loadStartMs 0 gives 5000.
        TakeSnapshot snapshot = new TakeSnapshot(wv,
                loadSubmitted,
                pageReadyLatched,
                pageReadyData,
                mainFrameFailed,
                mainFrameFailReason,
                loadStartMs > 0 ? loadStartMs : startMs);
        H5OfflineLog.perf("HomePreload", "take loadSubmitted=" + snapshot.loadSubmitted
                + " pageReadyLatched=" + snapshot.pageReadyLatched
                + " mainFrameFailed=" + snapshot.mainFrameFailed, startMs > 0 ? startMs : SystemClock.elapsedRealtime());
        // Cleared after the snapshot so a later take without a new start reports nothing stale;
        // the timing fields are kept.
        loadSubmitted = false;
        pageReadyLatched = false;
        pageReadyData = null;
        mainFrameFailed = false;
        mainFrameFailReason = null;
        return snapshot;
    }

    /**
     * Clears the flags even when no view is held, so a second call only resets them again.
     */
    public static void release() {
        RokiBridgeWebView wv = preloaded;
        preloaded = null;
        loadSubmitted = false;
        pageReadyLatched = false;
        pageReadyData = null;
        mainFrameFailed = false;
        mainFrameFailReason = null;
        if (wv == null) {
            return;
        }
        try {
            wv.stopLoading();
            // The client is removed before destroy so late callbacks during teardown cannot set
            // mainFrameFailed for a preload that is already gone.
            wv.setWebViewClient(null);
            ViewParent parent = wv.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(wv);
            }
            wv.destroy();
            H5OfflineLog.perf("HomePreload", "release 未接管实例", startMs > 0 ? startMs : SystemClock.elapsedRealtime());
        } catch (Exception e) {
            // Teardown errors are logged and swallowed; the fields were already cleared before the
            // view was touched.
            H5OfflineLog.w("HomePreload release 失败 " + e.getMessage());
        }
    }
}
