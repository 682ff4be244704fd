/*
 * Logs timing of an online-mode WebView page load. Each line is stamped with milliseconds since an
 * origin the caller supplies on the elapsedRealtime clock. The caller forwards the WebView events
 * (loadUrl submission, progress, page start, first visible commit, finish and an H5 pageReady
 * bridge call) and every intercepted resource request. Progress lines are thinned to steps of at
 * least 20 points. Request lines stop after the first 30, although all requests are still counted.
 * Performance snapshots run a script in the page that returns navigation timing and the slowest
 * resources as JSON.
 */
package com.valmebex.roki.utils;

import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.valmebex.roki.jetpack.download.H5OfflineLog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * RokiJS 在线模式页面加载计时：loadUrl、进度回调、请求拦截、Performance dump。
 */
public final class H5OnlineLoadTrace {

    /** 仅逐条打印前若干个资源请求 */
    private static final int LOG_FIRST_REQUESTS = 30;
    /**
     * Minimum jump in progress points between two logged progress lines. 100 is always logged
     * regardless.
     */
    private static final int LOG_EVERY_PROGRESS = 20;

    /**
     * The script catches its own errors and returns them as {"error":...} JSON. It reports dns,
     * tcp, tls (0 without a secure connection), ttfb and download as rounded durations;
     * domInteractive, dcl and load as offsets of the navigation entry; and the 12 longest
     * resources. Its string result comes back JSON-quoted, hence unescapeEvaluateResult.
     */
    private static final String PERF_DUMP_JS =
            "(function(){try{"
                    + "var n=performance.getEntriesByType('navigation')[0];"
                    + "var rs=performance.getEntriesByType('resource')||[];"
                    + "function r(x){return Math.round(x||0);}"
                    + "var nav=null;"
                    + "if(n){nav={type:n.type,"
                    + "dns:r(n.domainLookupEnd-n.domainLookupStart),"
                    + "tcp:r(n.connectEnd-n.connectStart),"
                    + "tls:r(n.secureConnectionStart>0?(n.connectEnd-n.secureConnectionStart):0),"
                    + "ttfb:r(n.responseStart-n.requestStart),"
                    + "download:r(n.responseEnd-n.responseStart),"
                    + "domInteractive:r(n.domInteractive),"
                    + "dcl:r(n.domContentLoadedEventEnd),"
                    + "load:r(n.loadEventEnd),"
                    + "transferSize:n.transferSize||0};}"
                    + "var slow=rs.slice().sort(function(a,b){return (b.duration||0)-(a.duration||0);})"
                    + ".slice(0,12).map(function(e){return {n:e.name,d:r(e.duration),s:e.transferSize||0,t:e.initiatorType,start:r(e.startTime)};});"
                    + "return JSON.stringify({nav:nav,resCount:rs.length,slow:slow});"
                    + "}catch(e){return JSON.stringify({error:String(e)});}})();";

    /**
     * Must come from SystemClock.elapsedRealtime, because elapsed subtracts it from that clock.
     */
    private final long sinceMs;
    /**
     * Atomic because shouldInterceptRequest is delivered on a WebView background thread, not on
     * the UI thread.
     */
    private final AtomicInteger requestCount = new AtomicInteger();

    private int lastLoggedProgress = -1;
    /**
     * Limits the dump to the first onPageFinished of this trace. onPageReady dumps on every call.
     */
    private boolean dumpedOnPageFinished;

    public H5OnlineLoadTrace(long sinceMs) {
        this.sinceMs = sinceMs;
    }

    public void onLoadUrlSubmitted(String url) {
        H5OfflineLog.i("[Perf][OnlineH5] +" + elapsed() + "ms loadUrl 提交 url=" + url);
    }

    public void onProgressChanged(int progress) {
        if (progress == lastLoggedProgress) {
            return;
        }
        // The first call always logs, since lastLoggedProgress starts at -1. For example, after
        // logging 0, progress 10 is skipped, 25 is logged and 100 is always logged.
        if (progress == 100 || lastLoggedProgress < 0
                || progress - lastLoggedProgress >= LOG_EVERY_PROGRESS) {
            lastLoggedProgress = progress;
            H5OfflineLog.i("[Perf][OnlineH5] +" + elapsed() + "ms onProgressChanged " + progress + "%");
        }
    }

    public void onPageStarted(String url) {
        H5OfflineLog.i("[Perf][OnlineH5] +" + elapsed() + "ms onPageStarted url=" + shortUrl(url));
    }

    public void onPageCommitVisible(String url) {
        H5OfflineLog.i("[Perf][OnlineH5] +" + elapsed() + "ms onPageCommitVisible 首帧 url=" + shortUrl(url));
    }

    public void onPageFinished(WebView view, String url) {
        H5OfflineLog.i("[Perf][OnlineH5] +" + elapsed() + "ms onPageFinished url="
                + shortUrl(url) + " requestCount=" + requestCount.get());
        if (!dumpedOnPageFinished) {
            dumpedOnPageFinished = true;
            dumpPerformance(view, "onPageFinished");
        }
    }

    /** H5 前端 window「pageReady」桥调用 */
    public void onPageReady(WebView view) {
        H5OfflineLog.i("[Perf][OnlineH5] +" + elapsed() + "ms H5 pageReady requestCount=" + requestCount.get());
        dumpPerformance(view, "pageReady");
    }

    public void onShouldInterceptRequest(WebResourceRequest request) {
        if (request != null && request.getUrl() != null) {
            onShouldInterceptRequest(request.getUrl().toString());
        }
    }

    public void onShouldInterceptRequest(String url) {
        // The count is incremented before the limit check, so the totals in later logs include
        // requests that were not printed.
        int n = requestCount.incrementAndGet();
        if (n > LOG_FIRST_REQUESTS) {
            return;
        }
        H5OfflineLog.d("[Perf][OnlineH5] +" + elapsed() + "ms req #" + n + " " + shortUrl(url));
        // A single notice is logged exactly when the 30th request is printed.
        if (n == LOG_FIRST_REQUESTS) {
            H5OfflineLog.d("[Perf][OnlineH5] 后续资源请求不再逐条打印，等 Performance dump");
        }
    }

    public void dumpPerformance(WebView view, String reason) {
        if (view == null) {
            return;
        }
        try {
            // evaluateJavascript is asynchronous, so the elapsed time in the log is measured when
            // the result arrives, not when the dump was requested.
            view.evaluateJavascript(PERF_DUMP_JS, result -> {
                final String json = unescapeEvaluateResult(result);
                H5OfflineLog.i("[Perf][OnlineH5] +" + elapsed() + "ms Performance[" + reason + "] " + json
                        + " nativeRequestCount=" + requestCount.get());
            });
        } catch (Exception e) {
            H5OfflineLog.w("[Perf][OnlineH5] dumpPerformance 失败 reason=" + reason + " " + e.getMessage());
        }
    }

    private long elapsed() {
        return SystemClock.elapsedRealtime() - sinceMs;
    }

    /**
     * Drops the query string and keeps URLs of up to 140 characters whole. A 200-character URL
     * becomes "..." plus its last 120 characters.
     */
    static String shortUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "null";
        }
        final int q = url.indexOf('?');
        if (q >= 0) {
            url = url.substring(0, q);
        }
        final int max = 140;
        if (url.length() <= max) {
            return url;
        }
        return "..." + url.substring(url.length() - 120);
    }

    static String unescapeEvaluateResult(String value) {
        // A script result of null or undefined arrives as the literal text null.
        if (value == null || "null".equals(value)) {
            return "null";
        }
        // Only surrounding quotes, \" and \\ escapes are undone. Any other escape sequence is left
        // as it is.
        if (value.length() >= 2 && value.charAt(0) == '"' && value.charAt(value.length() - 1) == '"') {
            return value.substring(1, value.length() - 1)
                    .replace("\\\"", "\"")
                    .replace("\\\\", "\\");
        }
        return value;
    }
}
