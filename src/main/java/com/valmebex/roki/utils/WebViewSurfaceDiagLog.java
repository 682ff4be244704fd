/*
 * Builds one-line diagnostic strings about a WebView's attachment, visibility, window focus, layer
 * type, size and URL fragment, and sends them with a fixed prefix through H5OfflineLog. logWebView
 * joins a caller reason, the describeWebView text and optional detail into one debug line.
 * probeH5PaintState runs a script in the page and logs the JSON it returns, and scheduleProbes
 * repeats that probe three times on the main thread through a shared Handler. Every output path
 * checks enabled() first; describeWebView does not, so it can be called directly.
 */
package com.valmebex.roki.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.valmebex.roki.jetpack.download.H5OfflineLog;

/**
 * H5/WebView 白屏排查：统一前缀 {@code [WvSurfaceDiag]}。
 * 仅透传，不改变正常产品行为。
 */
public final class WebViewSurfaceDiagLog {

    public static final String PREFIX = "[WvSurfaceDiag]";

    /**
     * Bound to the main looper so delayed probes run on the UI thread, where WebView methods such
     * as evaluateJavascript must be called.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private WebViewSurfaceDiagLog() {
    }

    /**
     * Single gate for all output; as written it returns false, so i, d, w, logWebView and both
     * probe methods return before doing any work.
     */
    private static boolean enabled() {
        return false;
    }

    public static void i(String msg) {
        if (!enabled()) return;
        H5OfflineLog.i(PREFIX + " " + msg);
    }

    public static void d(String msg) {
        if (!enabled()) return;
        H5OfflineLog.d(PREFIX + " " + msg);
    }

    public static void w(String msg) {
        if (!enabled()) return;
        H5OfflineLog.w(PREFIX + " " + msg);
    }

    /**
     * Null-safe, and never returns null; a null URL prints as "url=null" with "hash=none".
     */
    public static String describeWebView(WebView webView) {
        if (webView == null) {
            return "webView=null";
        }
        String url = webView.getUrl();
        // Long URLs are cut to 160 characters plus an ellipsis, e.g. a 200-character URL keeps
        // characters 0 to 159.
        if (url != null && url.length() > 160) {
            url = url.substring(0, 160) + "…";
        }
        String hash = "";
        if (url != null) {
            int idx = url.indexOf('#');
            if (idx >= 0) {
                hash = url.substring(idx);
            }
        }
        return "cls=" + webView.getClass().getSimpleName()
                + " attached=" + webView.isAttachedToWindow()
                + " shown=" + webView.isShown()
                + " vis=" + visibilityName(webView.getVisibility())
                + " winFocus=" + webView.hasWindowFocus()
                + " layer=" + layerName(webView.getLayerType())
                + " alpha=" + webView.getAlpha()
                + " w=" + webView.getWidth()
                + " h=" + webView.getHeight()
                + " hash=" + (hash.isEmpty() ? "none" : hash)
                + " url=" + url;
    }

    public static void logWebView(String reason, WebView webView, String detail) {
        if (!enabled()) return;
        StringBuilder sb = new StringBuilder();
        sb.append(reason).append(" ").append(describeWebView(webView));
        if (detail != null) {
            sb.append(" ").append(detail);
        }
        d(sb.toString());
    }

    /**
     * 注意：evaluateJavascript 会唤醒/注入页面，黑屏/冻结时本身可能带副作用。
     */
    public static void probeH5PaintState(WebView webView, String tag) {
        if (!enabled() || webView == null) return;
        // The script always returns a JSON string: page metrics on success, or an object with only
        // err if reading the DOM throws.
        String js = "(function(){"
                + "try{"
                + "var b=document.body;"
                + "var r=b?b.getBoundingClientRect():null;"
                + "return JSON.stringify({"
                + "vis:document.visibilityState,"
                + "hash:location.hash,"
                + "childCount:b?b.childElementCount:0,"
                + "bodyH:r?Math.round(r.height):0,"
                + "scrollH:document.documentElement.scrollHeight,"
                + "hidden:document.hidden"
                + "});"
                + "}catch(e){return JSON.stringify({err:String(e)});}"
                + "})();";
        // The callback runs later on the UI thread; evaluateJavascript passes the result
        // JSON-encoded, so the JSON string arrives quoted and escaped.
        webView.evaluateJavascript(js, value -> d("jsProbe " + tag + " " + value));
    }

    public static void scheduleProbes(WebView webView, String tag) {
        if (!enabled() || webView == null) return;
        d("scheduleProbes reason=" + tag);
        // The three posts are not cancelled here, so each runs after its delay even if
        // scheduleProbes is called again; each run re-checks enabled() and null.
        MAIN.postDelayed(() -> probeH5PaintState(webView, tag + " +150ms"), 150);
        MAIN.postDelayed(() -> probeH5PaintState(webView, tag + " +500ms"), 500);
        MAIN.postDelayed(() -> probeH5PaintState(webView, tag + " +1500ms"), 1500);
    }

    /**
     * Values other than the three View constants print as their raw number.
     */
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

    private static String layerName(int layer) {
        switch (layer) {
            case View.LAYER_TYPE_NONE:
                return "NONE";
            case View.LAYER_TYPE_SOFTWARE:
                return "SOFTWARE";
            case View.LAYER_TYPE_HARDWARE:
                return "HARDWARE";
            default:
                return String.valueOf(layer);
        }
    }
}
