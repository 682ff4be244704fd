/*
 * Warms up the WebView engine using static state. start attaches a hidden 1x1 WebView to the
 * activity's content root, applies the shared settings and loads the given URL or about:blank,
 * logging timings relative to startMs. The started flag blocks further starts until release, which
 * clears the flag and the held view, then detaches and destroys the view. A failure during start
 * clears the flag and releases whatever was created.
 */
package com.valmebex.roki.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valmebex.roki.jetpack.download.H5OfflineLog;

/**
 * 预热 WebView 内核：在页面中挂一个隐藏的 WebView 并预加载地址。
 */
public final class H5WebViewWarmup {

    /**
     * Set before any view is created; cleared only by release or by a failed start.
     */
    private static volatile boolean started;
    /**
     * The only reference to the hidden view; it keeps the activity context alive until release.
     */
    private static WebView warmupView;
    /**
     * elapsedRealtime at start, used as the base for every perf log line.
     */
    private static long startMs;

    private H5WebViewWarmup() {
    }

    /**
     * 创建隐藏 WebView 并加载 warmupUrl，为空时加载 about:blank。
     */
    public static void start(Activity activity, String warmupUrl) {
        // Does nothing if the activity is finishing or an earlier start has not been released.
        if (started || activity.isFinishing()) {
            return;
        }
        started = true;
        startMs = SystemClock.elapsedRealtime();
        H5OfflineLog.perf("WebViewWarmup", "start", startMs);

        try {
            WebView webView = new WebView(activity);
            webView.setVisibility(View.GONE);
            ViewGroup contentRoot = activity.findViewById(android.R.id.content);
            // Without a content root, the view is still created and loaded but stays unattached.
            if (contentRoot != null) {
                contentRoot.addView(webView, new ViewGroup.LayoutParams(1, 1));
            }

            H5WebSettings.applyCommon(webView);
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            // 允许无用户手势播放媒体
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

            // The client only logs page completion; navigation behavior stays the default.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    H5OfflineLog.perf("WebViewWarmup", "onPageFinished url=" + url, startMs);
                }
            });

            // The view is stored before loading, so the catch block's release can destroy it if
            // loadUrl throws.
            warmupView = webView;

            if (!TextUtils.isEmpty(warmupUrl)) {
                H5OfflineLog.perf("WebViewWarmup", "preconnect loadUrl=" + warmupUrl, startMs);
                webView.loadUrl(warmupUrl);
            } else {
                H5OfflineLog.perf("WebViewWarmup", "loadUrl=about:blank", startMs);
                webView.loadUrl("about:blank");
            }
        } catch (Exception e) {
            started = false;
            H5OfflineLog.e("WebViewWarmup start 失败", e);
            release();
        }
    }

    public static void release() {
        started = false;
        WebView webView = warmupView;
        warmupView = null;
        // A second release, or one with no prior start, returns here after clearing the flag.
        if (webView == null) {
            return;
        }
        try {
            webView.stopLoading();
            // The client is removed before destroy, so this view stops logging page completions.
            webView.setWebViewClient(null);
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.destroy();
            long elapsed = startMs > 0 ? SystemClock.elapsedRealtime() : SystemClock.elapsedRealtime();
            H5OfflineLog.perf("WebViewWarmup", "release", startMs > 0 ? startMs : elapsed);
        } catch (Exception e) {
            H5OfflineLog.w("WebViewWarmup release 失败 " + e.getMessage());
        }
    }
}
