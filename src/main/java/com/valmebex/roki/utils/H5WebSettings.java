/*
 * Applies one shared WebView configuration. The WebView overload first runs the debug hook and
 * turns off overscroll, then configures JavaScript, DOM storage, file access, mixed content and
 * the default cache mode on the view's settings. cacheModeName turns a cache-mode constant into a
 * label for logging.
 */
package com.valmebex.roki.utils;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valmebex.roki.ui.helper3.DebugEnvFloatHelper;

/**
 * H5 WebView 通用配置。
 *
 * <p>允许混合内容，以便 HTTPS 页面加载 HTTP 子资源：</p>
 * <pre>
 * WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
 * </pre>
 *
 * <p>{@link #applyCommon(WebView)} 会按需开启 WebView 内容调试
 * （见 {@link DebugEnvFloatHelper#applyWebContentsDebuggingIfNeeded()}）。</p>
 */
public final class H5WebSettings {

    private H5WebSettings() {
    }

    public static void applyCommon(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);

        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // Pages loaded from file URLs may read other file URLs and, with universal access, content
        // from any origin.
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setBlockNetworkImage(false);
        // LOAD_DEFAULT lets the WebView use its cache according to HTTP cache headers.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    public static void applyCommon(WebView webView) {
        DebugEnvFloatHelper.applyWebContentsDebuggingIfNeeded();
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        applyCommon(webView.getSettings());
    }

    /**
     * The label is the constant's name followed by its value, e.g. "LOAD_NO_CACHE(2)". Values not
     * listed, such as LOAD_NORMAL (0), give "UNKNOWN(0)".
     */
    public static String cacheModeName(int mode) {
        switch (mode) {
            case WebSettings.LOAD_DEFAULT:
                return "LOAD_DEFAULT(" + mode + ")";
            case WebSettings.LOAD_CACHE_ELSE_NETWORK:
                return "LOAD_CACHE_ELSE_NETWORK(" + mode + ")";
            case WebSettings.LOAD_NO_CACHE:
                return "LOAD_NO_CACHE(" + mode + ")";
            case WebSettings.LOAD_CACHE_ONLY:
                return "LOAD_CACHE_ONLY(" + mode + ")";
            default:
                return "UNKNOWN(" + mode + ")";
        }
    }

    public static String cacheModeName(WebView webView) {
        return cacheModeName(webView.getSettings().getCacheMode());
    }
}
