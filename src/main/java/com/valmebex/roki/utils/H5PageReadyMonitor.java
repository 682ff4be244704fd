/*
 * Tracks one WebView load, from loadUrl submission to a single outcome (ready, failed or timed
 * out), and switches an empty/error view to match. The wrapping WebViewClient forwards callbacks
 * to a delegate and feeds page-started, page-finished and error signals into shared state. That
 * state (loadSessionStartMs, loadSettled, loadFailed) decides whether the session is still active.
 * Readiness comes from the first healthy onPageFinished, or only from the JS bridge "pageReady"
 * call when useH5PageReady is set; a main-thread timeout fails the session otherwise. Callers must
 * call onLoadUrlSubmitted before each load to reset counters and start the timer, and destroy to
 * stop; outcomes are reported through the report session and RokiTrace.
 */
package com.valmebex.roki.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valmebex.roki.jetpack.download.H5OfflineLog;
import com.valmebex.roki.jetpack.download.H5OfflineReporter;
import com.valmebex.roki.jetpack.download.H5OfflineSessionCollector;
import com.valmebex.roki.tls.RokiTrace;
import com.smallbuer.jsbridge.core.BridgeHandler;
import com.smallbuer.jsbridge.core.BridgeWebView;
import com.smallbuer.jsbridge.core.CallBackFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * H5 首显可观测性 & 就绪门闩。
 *
 * <ul>
 *   <li>不缓存业务 HTML / 响应体</li>
 *   <li>WebViewClient 只读回调，转发给业务 delegate</li>
 * </ul>
 */
public final class H5PageReadyMonitor {

    /**
     * Default ready timeout of 10 s, also used when the builder is given zero or a negative value.
     */
    private static final long TIMEOUT_MS = 10_000L;

    /**
     * Invoked both when the renderer process exits and when a retry follows a timeout that never
     * saw onPageFinished.
     */
    public interface RenderProcessGoneHandler {
        void onRenderProcessGone();
    }

    private final WebView webView;
    private final View emptyView;
    /**
     * Run by onRetryClicked to reload the page; the builder's default is a no-op.
     */
    private final Runnable loadUrl;
    private final RenderProcessGoneHandler renderProcessGoneHandler;
    /**
     * When true, onPageFinished never settles the session as ready; only onH5PageReady (the bridge
     * "pageReady" call) does.
     */
    private final boolean useH5PageReady;
    private final Runnable onPageReadyCallback;
    private final H5OfflineReporter.Session reportSession;

    /**
     * Bound to the main looper, so the posted timeout always runs on the UI thread alongside the
     * WebView callbacks.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long timeoutMs;

    /**
     * Incremented on each retry click, reset to 0 on ready and included in every settle report.
     */
    private int retryCount = 0;
    private boolean destroyed = false;
    /**
     * Set by timeout, immediate failure and renderer exit; while true, readiness, offline blocking
     * and further failure handling are skipped until the next submission or retry clears it.
     */
    private boolean loadFailed = false;
    /**
     * Start of the current session, or 0 when no session is active. It is set on submission and
     * cleared on ready, failure, timeout, renderer exit and destroy, and all elapsed-time metrics
     * are measured from it.
     */
    private long loadSessionStartMs = 0L;
    /**
     * First page-open time, set once and never reset, so openToReadyMs keeps counting across
     * retries.
     */
    private long pageOpenMs = 0L;
    /**
     * Time of the first onPageFinished in the session; webviewLoadMs is derived from it.
     */
    private long firstFinishMs = 0L;
    private int pageFinishedCount = 0;
    private boolean didPageStarted = false;
    /** 最后收到的 WebView 回调类型：none / started / finished（用于日志与上报） */
    private String lastWebCallback = "none";
    /** 最后一次 WebView 主框架错误码 */
    private int lastWebViewErrorCode = 0;
    /**
     * Only reported when lastWebViewErrorCode is non-zero.
     */
    private String lastWebViewErrorDesc;
    /**
     * loadUrl 提交时的资源 URL，用于上报。
     */
    private String submittedUrl;
    /** 首显成功 / 失败 / 超时任一结算后置 true，忽略后续重复结算 */
    private boolean loadSettled = false;
    /** 超时时未收到过 onPageFinished，重试时优先重建 WebView */
    private boolean timedOutWithoutPageFinished = false;
    /**
     * Kept as one instance so removeCallbacks in cancelPendingChecks can remove exactly what
     * postDelayed queued.
     */
    private final Runnable timeoutRunnable = this::onTimeout;

    /**
     * A non-positive builder timeout falls back to the default, e.g. timeoutMs(0) gives 10000.
     */
    private H5PageReadyMonitor(Builder builder) {
        webView = builder.webView;
        emptyView = builder.emptyView;
        loadUrl = builder.loadUrl;
        renderProcessGoneHandler = builder.renderProcessGoneHandler;
        useH5PageReady = builder.useH5PageReady;
        onPageReadyCallback = builder.onPageReadyCallback;
        reportSession = builder.reportSession;
        timeoutMs = builder.timeoutMs > 0 ? builder.timeoutMs : TIMEOUT_MS;
    }

    /**
     * WebViewClient 回调仅在本轮 {@link #onLoadUrlSubmitted} 后到就绪结算前有效。
     */
    private boolean isSessionActive() {
        // False once the session is settled or cleared; e.g. after ready sets loadSessionStartMs
        // to 0, a late onPageFinished from a redirect is ignored.
        return !destroyed && loadSessionStartMs > 0 && !loadSettled;
    }

    /** SSL 证书校验失败：记录 webview_ssl_error（仅记录错误码与 URL，不含证书内容）。 */
    public static void reportSslError(String requestUrl, SslError error) {
        // Static and wrapped in a catch-all so a trace failure never escapes into the WebView
        // callback; the URL is cut to its first 256 characters.
        try {
            HashMap<String, String> extra = new HashMap<>();
            if (!TextUtils.isEmpty(requestUrl)) {
                String u = requestUrl.length() > 256 ? requestUrl.substring(0, 256) : requestUrl;
                extra.put("url", u);
            }
            if (error != null) {
                extra.put("ssl_error", String.valueOf(error.getPrimaryError()));
            }
            RokiTrace.INSTANCE.track("diag", "webview_ssl_error", "error", null, "H5", extra);
        } catch (Throwable ignored) {
        }
    }

    /**
     * The delegate may be null, in which case the base WebViewClient behaviour is used for each
     * forwarded callback.
     */
    public WebViewClient createWebViewClient(final WebViewClient delegate) {
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The delegate is notified first, so its handling happens even when the monitor is
                // destroyed or the page is offline.
                if (delegate != null) delegate.onPageStarted(view, url, favicon);
                else super.onPageStarted(view, url, favicon);
                // Only destroyed is checked here, not isSessionActive, so a start seen after
                // settlement still updates the fields below.
                if (destroyed) return;
                // The first URL seen fills submittedUrl only when none was passed at submission.
                if (TextUtils.isEmpty(submittedUrl) && !TextUtils.isEmpty(url)) {
                    submittedUrl = url;
                }
                // When the current network cannot load this URL, the session fails at once as
                // offline and didPageStarted stays false.
                if (!WebViewEmptyHelper.canLoadWithCurrentNetwork(view.getContext(), url)) {
                    H5OfflineLog.w("PageReady 断网，立即展示空态 url=" + url);
                    handleOfflineMainFrameFailure(url, "offline");
                    return;
                }
                didPageStarted = true;
                lastWebCallback = "started";
                reportWv("WV_PAGE_STARTED", "INFO", 0,
                        "WebView onPageStarted", urlMap(url));
                H5OfflineLog.perf("PageReady",
                        "onPageStarted url=" + url, loadSessionStartMs);
                try {
                    HashMap<String, String> extra = new HashMap<>();
                    extra.put("phase", "started");
                    putTlsUrlExtras(extra, url);
                    // Cost is added only while a session start exists; otherwise the event carries
                    // no cost_ms.
                    if (loadSessionStartMs > 0L) {
                        long elapsed = H5OfflineLog.elapsedMs(loadSessionStartMs);
                        extra.put("cost_ms", String.valueOf(elapsed));
                    }
                    String host = extra.containsKey("url_host") ? "，域名=" + extra.get("url_host") : "";
                    RokiTrace.INSTANCE.track("diag", "webview_page_started", "info",
                            "H5开始渲染" + host, "H5", extra);
                } catch (Throwable ignored) { }
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                // Only logs timing; visibility never settles the session.
                if (delegate != null) delegate.onPageCommitVisible(view, url);
                else super.onPageCommitVisible(view, url);
                if (!isSessionActive()) return;
                H5OfflineLog.perf("PageReady",
                        "onPageCommitVisible url=" + url, loadSessionStartMs);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (delegate != null) delegate.onPageFinished(view, url);
                else super.onPageFinished(view, url);
                // Finishes arriving after settlement or before any submission are logged and
                // dropped, so they cannot re-trigger ready or failure.
                if (!isSessionActive()) {
                    H5OfflineLog.d("[Perf][PageReady] 忽略过期 onPageFinished url=" + url);
                    return;
                }
                // Counts every finish in the session, including ones from redirects or in-page
                // reloads, and the count drives the timeout branch and the retry rebuild decision.
                pageFinishedCount++;
                lastWebCallback = "finished";
                // Only the first finish is recorded; e.g. start 1000 and first finish 1800 give
                // webviewLoadMs 800.
                if (firstFinishMs == 0L) firstFinishMs = SystemClock.elapsedRealtime();
                if (TextUtils.isEmpty(submittedUrl) && !TextUtils.isEmpty(url)) {
                    submittedUrl = url;
                }
                reportWv("WV_PAGE_FINISHED", "INFO", 0,
                        "WebView onPageFinished第" + pageFinishedCount + "次",
                        finishedMap(url));
                H5OfflineLog.perf("PageReady",
                        "onPageFinished #" + pageFinishedCount + " url=" + url, loadSessionStartMs);
                // 仅第一次 finished 上报 webview_page_finished
                if (pageFinishedCount == 1) {
                    try {
                        HashMap<String, String> extra = new HashMap<>();
                        extra.put("phase", "finished");
                        extra.put("finish_count", String.valueOf(pageFinishedCount));
                        putTlsUrlExtras(extra, url);
                        if (loadSessionStartMs > 0L) {
                            long elapsed = H5OfflineLog.elapsedMs(loadSessionStartMs);
                            extra.put("cost_ms", String.valueOf(elapsed));
                        }
                        String host = extra.containsKey("url_host") ? "，域名=" + extra.get("url_host") : "";
                        RokiTrace.INSTANCE.track("diag", "webview_page_finished", "info",
                                "H5主文档加载完成" + host, "H5", extra);
                    } catch (Throwable ignored) { }
                }

                if (destroyed || loadFailed) return;

                // Ready is decided only after the asynchronous error-document probe answers; the
                // callback rechecks state because a failure, timeout or destroy may land in
                // between. In pageReady mode a healthy finish does nothing and readiness waits for
                // the bridge.
                maybeFailOnErrorDocument(view, url, () -> {
                    if (destroyed || loadFailed) return;
                    if (!useH5PageReady && isSessionActive()) {
                        onPageReady("onPageFinished");
                    }
                });
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                // null when the request or its URL is missing.
                String failingUrl = request != null && request.getUrl() != null
                        ? request.getUrl().toString() : null;
                String desc = error != null ? String.valueOf(error.getDescription()) : "";
                int errorCode = error != null ? error.getErrorCode() : 0;
                // A null request is treated as main-frame, so it fails the page instead of being
                // counted as a subresource error.
                boolean mainFrame = request == null || request.isForMainFrame();
                if (mainFrame) {
                    // The last code is kept even after a failure, so a later timeout or ready
                    // report still shows it.
                    lastWebViewErrorCode = errorCode;
                    lastWebViewErrorDesc = desc;
                    logMainFrameError("onReceivedError", failingUrl, errorCode, desc);
                    // Only the first main-frame failure reports and settles; later ones are only
                    // logged. Settling before onLoadFailedImmediate keeps later ready signals from
                    // reporting.
                    if (!loadFailed) {
                        java.util.Map<String, Object> extra = settleExtra("mainFrameError");
                        extra.put("errorCode", errorCode);
                        extra.put("errorCodeName", H5OfflineReporter.webViewErrorCodeName(errorCode));
                        extra.put("description", desc);
                        extra.put("failingUrl", failingUrl);
                        extra.put("isForMainFrame", true);
                        reportWv("WV_MAIN_FRAME_ERROR", "ERROR", 4101,
                                settleDesc("主框架失败", "mainFrameError"), extra);
                        markSettled();
                        onLoadFailedImmediate("onReceivedError code=" + errorCode + " desc=" + desc
                                + " url=" + failingUrl);
                    }
                } else {
                    // Subresource failures never affect the session; they are collected under the
                    // report session's trace id.
                    noteSubresource("error", failingUrl, errorCode, 0, desc);
                }
                // The delegate is told after the monitor has already shown the error view.
                if (delegate != null) delegate.onReceivedError(view, request, error);
                else super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // This overload carries no frame information, so every call is treated as a
                // main-frame failure.
                lastWebViewErrorCode = errorCode;
                lastWebViewErrorDesc = description;
                logMainFrameError("onReceivedError(legacy)", failingUrl, errorCode, description);
                if (!loadFailed) {
                    java.util.Map<String, Object> extra = settleExtra("mainFrameError");
                    extra.put("errorCode", errorCode);
                    extra.put("errorCodeName", H5OfflineReporter.webViewErrorCodeName(errorCode));
                    extra.put("description", description);
                    extra.put("failingUrl", failingUrl);
                    extra.put("isForMainFrame", true);
                    reportWv("WV_MAIN_FRAME_ERROR", "ERROR", 4101,
                            settleDesc("主框架失败", "mainFrameError"), extra);
                    markSettled();
                    onLoadFailedImmediate("onReceivedError(legacy) code=" + errorCode
                            + " desc=" + description + " url=" + failingUrl);
                }
                if (delegate != null) delegate.onReceivedError(view, errorCode, description, failingUrl);
                else super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                            WebResourceResponse errorResponse) {
                String failingUrl = request != null && request.getUrl() != null
                        ? request.getUrl().toString() : null;
                // 0 when the response is missing.
                int statusCode = errorResponse != null ? errorResponse.getStatusCode() : 0;
                boolean mainFrame = request == null || request.isForMainFrame();
                if (mainFrame) {
                    // The status code is logged in the code slot with "httpStatus" as its
                    // description.
                    logMainFrameError("onReceivedHttpError", failingUrl, statusCode, "httpStatus");
                    if (!loadFailed) {
                        java.util.Map<String, Object> extra = settleExtra("mainFrameError");
                        extra.put("statusCode", statusCode);
                        extra.put("failingUrl", failingUrl);
                        extra.put("isForMainFrame", true);
                        reportWv("WV_HTTP_ERROR", "ERROR", 4102,
                                settleDesc("主框架HTTP失败", "mainFrameError"), extra);
                        // TLS：HTTP 状态码异常单独一条 ERROR，便于按 http_status 分桶聚合
                        try {
                            HashMap<String, String> httpExtra = new HashMap<>();
                            httpExtra.put("http_status", String.valueOf(statusCode));
                            httpExtra.put("phase", "http_error");
                            putTlsUrlExtras(httpExtra, failingUrl);
                            RokiTrace.INSTANCE.track("diag", "webview_http_error", "error",
                                    "H5主文档HTTP错误，status=" + statusCode, "H5", httpExtra);
                        } catch (Throwable ignored) { }
                        // The settle extras were built before this, so they still hold the live
                        // duration.
                        markSettled();
                        onLoadFailedImmediate("onReceivedHttpError status=" + statusCode
                                + " url=" + failingUrl);
                    }
                } else {
                    // Passing errorCode 0 means only statusCode is recorded for this item.
                    noteSubresource("httpError", failingUrl, 0, statusCode, null);
                }
                if (delegate != null) delegate.onReceivedHttpError(view, request, errorResponse);
                else super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 上 TLS：WebView SSL 证书校验失败
                String url = error != null ? error.getUrl() : (view != null ? view.getUrl() : null);
                // Only the URL and primary error number are traced; the delegate, or the base
                // client when there is none, decides whether to proceed.
                reportSslError(url, error);
                if (delegate != null) delegate.onReceivedSslError(view, handler, error);
                else super.onReceivedSslError(view, handler, error);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // A non-null delegate response wins; otherwise the base client answers.
                if (delegate != null) {
                    WebResourceResponse response = delegate.shouldInterceptRequest(view, request);
                    if (response != null) return response;
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (delegate != null) {
                    WebResourceResponse response = delegate.shouldInterceptRequest(view, url);
                    if (response != null) return response;
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Offline blocking runs before the delegate; this overload has no frame
                // information, so the URL is treated as main-frame.
                if (shouldBlockOfflineHttpNavigation(view, url, true)) {
                    return true;
                }
                if (delegate != null) return delegate.shouldOverrideUrlLoading(view, url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request != null && request.getUrl() != null
                        ? request.getUrl().toString() : null;
                // A null request counts as main-frame.
                boolean mainFrame = request == null || request.isForMainFrame();
                if (shouldBlockOfflineHttpNavigation(view, url, mainFrame)) {
                    return true;
                }
                if (delegate != null) return delegate.shouldOverrideUrlLoading(view, request);
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // false when no detail is given.
                boolean didCrash = detail != null && detail.didCrash();
                reportWv("WV_RENDER_CRASH", "ERROR", 4104,
                        "WebView渲染进程退出：didCrash=" + didCrash, crashMap(didCrash));
                H5OfflineLog.e("[Perf][PageReady] WebView 渲染进程退出 didCrash=" + didCrash
                        + " pageFinishedCount=" + pageFinishedCount
                        + " +" + H5OfflineLog.elapsedMs(loadSessionStartMs) + "ms");
                WebViewSurfaceDiagLog.w("onRenderProcessGone url=" + (view != null ? view.getUrl() : null)
                        + " didCrash=" + didCrash);
                // Ends the session whatever its state and cancels the timer. Returning true tells
                // the WebView the app handled the renderer exit, so the app process is not killed.
                loadFailed = true;
                loadSettled = true;
                loadSessionStartMs = 0L;
                cancelPendingChecks();
                if (renderProcessGoneHandler != null) {
                    renderProcessGoneHandler.onRenderProcessGone();
                }
                return true;
            }
        };
    }

    /** 页面可见，记录页面打开时刻。 */
    public void onPageOpened() {
        onPageOpenedAt(SystemClock.elapsedRealtime());
    }

    /** 以指定时间戳记录页面打开时刻（仅首次生效）。 */
    public void onPageOpenedAt(long monitorStartElapsedRealtime) {
        // The first call wins; a zero or negative timestamp falls back to the current time.
        if (destroyed) return;
        if (pageOpenMs > 0L) return;
        pageOpenMs = monitorStartElapsedRealtime > 0L
                ? monitorStartElapsedRealtime
                : SystemClock.elapsedRealtime();
    }

    /** loadUrl 已提交，开始本轮加载计时。 */
    public void onLoadUrlSubmitted() {
        onLoadUrlSubmitted(null);
    }

    /**
     * Same as the no-argument form but records the resource URL for reports.
     */
    public void onLoadUrlSubmitted(String resourceUrl) {
        onLoadUrlSubmittedAt(SystemClock.elapsedRealtime(), resourceUrl);
    }

    /** 以指定时间戳作为本轮加载起点。 */
    public void onLoadUrlSubmittedAt(long pageLoadStartElapsedRealtime) {
        onLoadUrlSubmittedAt(pageLoadStartElapsedRealtime, null);
    }

    /**
     * Starts a new session: clears per-session state, adjusts the empty view, posts the timeout
     * and reports the start. retryCount and pageOpenMs survive across sessions.
     */
    public void onLoadUrlSubmittedAt(long pageLoadStartElapsedRealtime, String resourceUrl) {
        if (destroyed) return;

        // Reset so the previous session's outcome, counts and last error cannot leak into this
        // one's reports.
        loadFailed = false;
        loadSettled = false;
        pageFinishedCount = 0;
        firstFinishMs = 0L;
        didPageStarted = false;
        lastWebCallback = "none";
        lastWebViewErrorCode = 0;
        lastWebViewErrorDesc = null;
        timedOutWithoutPageFinished = false;
        // An empty URL keeps the previous submittedUrl.
        if (!TextUtils.isEmpty(resourceUrl)) {
            submittedUrl = resourceUrl;
        }
        // Updates the collector only when there is a report session and a known URL.
        if (reportSession != null && !TextUtils.isEmpty(submittedUrl)) {
            H5OfflineSessionCollector.updateFrontPackageIdFromUrl(
                    reportSession.getTraceId(), submittedUrl);
        }
        // A non-positive anchor falls back to now.
        loadSessionStartMs = pageLoadStartElapsedRealtime > 0L
                ? pageLoadStartElapsedRealtime
                : SystemClock.elapsedRealtime();
        // Removes any timeout left from the previous session, so at most one is pending.
        cancelPendingChecks();

        // If the empty view is neither showing nor in web network-load status, it is hidden. If it
        // is in that status but not showing, loading is scheduled. In any other state it is left
        // alone.
        if (!WebViewEmptyHelper.isEmptyShowing(emptyView)
                && !WebViewEmptyHelper.isWebNetworkLoadStatus(emptyView)) {
            WebViewEmptyHelper.hideEmpty(emptyView, webView);
        } else if (WebViewEmptyHelper.isWebNetworkLoadStatus(emptyView)
                && !WebViewEmptyHelper.isEmptyShowing(emptyView)) {
            WebViewEmptyHelper.scheduleEmptyLoading(emptyView);
        }

        // 超时从加载起点起算，剩余时间至少 1 秒
        long elapsedSinceAnchor = SystemClock.elapsedRealtime() - loadSessionStartMs;
        // E.g. timeoutMs 10000 with the anchor 3000 ms ago leaves 7000; an anchor 9500 ms ago
        // leaves 500, raised to the 1000 floor.
        long remaining = timeoutMs - elapsedSinceAnchor;
        if (remaining < 1000L) remaining = 1000L;
        handler.postDelayed(timeoutRunnable, remaining);

        // The h5_page_enter host comes from submittedUrl, or from the WebView's current URL when
        // none was submitted.
        try {
            java.util.HashMap<String, String> extra = new java.util.HashMap<>();
            extra.put("scene", "load_url");
            String host = "";
            try {
                String u = !TextUtils.isEmpty(submittedUrl) ? submittedUrl
                        : (webView != null ? webView.getUrl() : null);
                if (!TextUtils.isEmpty(u)) {
                    android.net.Uri uri = android.net.Uri.parse(u);
                    if (uri.getHost() != null) host = uri.getHost();
                }
            } catch (Throwable ignored) { }
            if (!host.isEmpty()) extra.put("url_host", host);
            String desc = extra.containsKey("url_host")
                    ? "开始加载H5，域名=" + extra.get("url_host") : "开始加载H5";
            com.valmebex.roki.tls.RokiTrace.INSTANCE.track(
                    "diag", "h5_page_enter", "info", desc, "H5", extra);
        } catch (Throwable ignored) { }

        // The start report carries the timeout and the submitted URL fields.
        java.util.Map<String, Object> startExtra = timeoutStartMap();
        putUrlFields(startExtra, submittedUrl);
        reportWv("WV_SESSION_START", "INFO", 0,
                "WebView开始加载，启动" + timeoutMs + "ms就绪超时计时",
                startExtra);
        H5OfflineLog.perf("PageReady",
                "loadUrl 提交，启动 " + timeoutMs + "ms 超时 remaining=" + remaining + "ms",
                loadSessionStartMs);
    }

    /** 预加载失败时沿用主流程失败空态。 */
    public void adoptMainFrameFailure(String reason) {
        // Reports and settles only while an unsettled session exists. onLoadFailedImmediate is
        // called regardless and returns on its own if destroyed or already failed; a null reason
        // becomes "preload".
        if (!loadSettled && loadSessionStartMs > 0L) {
            java.util.Map<String, Object> extra = settleExtra("mainFrameError");
            if (!TextUtils.isEmpty(reason)) {
                extra.put("description", reason);
            }
            reportWv("WV_MAIN_FRAME_ERROR", "ERROR", 4101,
                    settleDesc("主框架失败", "mainFrameError"), extra);
            markSettled();
        }
        onLoadFailedImmediate(reason != null ? reason : "preload");
    }

    public void registerPageReadyBridge(BridgeWebView webView) {
        // Registered only in pageReady mode. The reply is always success, even when onH5PageReady
        // ignores the call.
        if (!useH5PageReady || webView == null) return;
        webView.addHandlerLocal("pageReady", new BridgeHandler() {
            @Override
            public void handler(Context context, String data, CallBackFunction function) {
                H5OfflineLog.perf("PageReady", "H5 pageReady Bridge data=" + data, loadSessionStartMs);
                onH5PageReady();
                if (function != null) {
                    function.onCallBack("{\"success\":true}");
                }
            }
        });
    }

    public void onH5PageReady() {
        // Ignored without an active session; e.g. a second pageReady after ready finds
        // loadSessionStartMs at 0 and returns.
        if (!useH5PageReady || destroyed || loadFailed) return;
        if (loadSessionStartMs == 0L) return;
        // Reports at most once per session, then runs the shared ready path.
        if (!loadSettled) {
            reportWv("WV_PAGE_READY", "INFO", 0,
                    settleDesc("首显就绪", "pageReady"), settleExtra("pageReady"));
            markSettled();
        }
        onPageReady("H5 pageReady");
    }

    private void onPageReady(String source) {
        // Shared ready path: stops the timer, resets retries and hides the empty view.
        cancelPendingChecks();
        retryCount = 0;
        WebViewEmptyHelper.hideEmpty(emptyView, webView);
        // Captured before loadSessionStartMs is cleared so the perf log and load trace can still
        // compute cost.
        long sessionStart = loadSessionStartMs;
        // Only the onPageFinished path reports here; in pageReady mode onH5PageReady has already
        // reported.
        if (!useH5PageReady && !loadSettled && sessionStart > 0L) {
            reportWv("WV_PAGE_READY", "INFO", 0,
                    settleDesc("首显就绪", "pageReady"), settleExtra("pageReady"));
            markSettled();
        }
        // Ends the session so late page-finished or bridge calls are ignored.
        loadSessionStartMs = 0L;

        H5OfflineLog.perf("PageReady",
                source + " 就绪 pageFinishedCount=" + pageFinishedCount, sessionStart);
        reportTlsH5Load(true, source, sessionStart, null);

        // Runs after the view is shown and reports are sent.
        if (onPageReadyCallback != null) {
            onPageReadyCallback.run();
        }
    }

    private void onTimeout() {
        // A timeout that fires after any settlement does nothing.
        if (destroyed || loadFailed || loadSettled) return;

        // Remembered for onRetryClicked, which rebuilds the WebView instead of reloading when no
        // finish was ever seen.
        timedOutWithoutPageFinished = (pageFinishedCount == 0);
        cancelPendingChecks();
        // Marked failed before reporting, but loadSessionStartMs is kept until after the reports
        // so durationMs and cost_ms reflect the full wait.
        loadFailed = true;
        java.util.Map<String, Object> extra = settleExtra("timeout");
        extra.put("timedOutWithoutPageFinished", timedOutWithoutPageFinished);
        extra.put("useH5PageReady", useH5PageReady);
        // The three branches share code 4103 and differ only in event name and log text: pageReady
        // mode, no finish at all, or finished but never ready.
        if (useH5PageReady) {
            reportWv("WV_TIMEOUT_NO_PAGE_READY", "ERROR", 4103,
                    settleDesc("首显超时", "timeout"), extra);
            H5OfflineLog.e("[Perf][PageReady] +" + H5OfflineLog.elapsedMs(loadSessionStartMs)
                    + "ms " + timeoutMs + "ms 超时未收到 pageReady"
                    + " pageFinishedCount=" + pageFinishedCount);
        } else if (timedOutWithoutPageFinished) {
            reportWv("WV_TIMEOUT", "ERROR", 4103,
                    settleDesc("首显超时", "timeout"), extra);
            H5OfflineLog.e("[Perf][PageReady] +" + H5OfflineLog.elapsedMs(loadSessionStartMs)
                    + "ms " + timeoutMs + "ms 超时 pageFinishedCount=0"
                    + "（onPageFinished 从未回调）");
        } else {
            reportWv("WV_TIMEOUT", "ERROR", 4103,
                    settleDesc("首显超时", "timeout"), extra);
            H5OfflineLog.e("[Perf][PageReady] +" + H5OfflineLog.elapsedMs(loadSessionStartMs)
                    + "ms " + timeoutMs + "ms 超时 pageFinishedCount=" + pageFinishedCount);
        }
        markSettled();
        // Also emits the separate webview_timeout trace because source is "timeout".
        reportTlsH5Load(false, "timeout", loadSessionStartMs, "timeout");
        loadSessionStartMs = 0L;
        WebViewEmptyHelper.showPageErrorEmpty(emptyView, webView);
    }

    /** 主框架/错误文档等：立即展示失败空态。 */
    private void onLoadFailedImmediate(String reason) {
        // Returns early if already failed. It does not settle by itself; callers that report a
        // settlement call markSettled first.
        if (destroyed || loadFailed) return;
        loadFailed = true;
        cancelPendingChecks();
        WebViewEmptyHelper.showPageErrorEmpty(emptyView, webView);
        H5OfflineLog.e("[Perf][PageReady] +" + H5OfflineLog.elapsedMs(loadSessionStartMs)
                + "ms 主框架加载失败 " + reason + " pageFinishedCount=" + pageFinishedCount);
        // Reported before the session start is cleared so cost_ms is computed.
        reportTlsH5Load(false, "mainFrameError", loadSessionStartMs, reason);
        loadSessionStartMs = 0L;
    }

    /** 上 TLS：H5 主文档加载结果（成功/失败/超时），只取 URL host。 */
    private void reportTlsH5Load(boolean success, String source, long sessionStartMs, String errMsg) {
        // The host comes from the WebView's current URL, not submittedUrl. err_msg is capped at
        // 256 characters, the reason in the description at 80 and the whole description at 240.
        try {
            java.util.HashMap<String, String> extra = new java.util.HashMap<>();
            extra.put("success", String.valueOf(success));
            if (sessionStartMs > 0L) {
                long elapsed = H5OfflineLog.elapsedMs(sessionStartMs);
                extra.put("cost_ms", String.valueOf(elapsed));
            }
            if (errMsg != null && !errMsg.isEmpty()) {
                String compact = errMsg.length() > 256 ? errMsg.substring(0, 256) : errMsg;
                extra.put("err_msg", compact);
            }
            String host = "";
            try {
                if (webView != null && webView.getUrl() != null) {
                    android.net.Uri uri = android.net.Uri.parse(webView.getUrl());
                    if (uri.getHost() != null) host = uri.getHost();
                }
            } catch (Throwable ignored) { }
            if (!host.isEmpty()) extra.put("url_host", host);
            extra.put("scene", source != null ? source : "");
            // 超时额外上报单独的 webview_timeout 事件
            if (!success && "timeout".equals(source)) {
                RokiTrace.INSTANCE.track("diag", "webview_timeout", "error",
                        "H5加载超时", "H5", extra);
            }
            // E.g. a failed load on host a.b after 950 ms gives
            // "H5加载失败，域名=a.b，耗时950ms，来源=mainFrameError，原因=…".
            String desc = success ? "H5加载成功" : "H5加载失败";
            if (extra.containsKey("url_host")) desc += "，域名=" + extra.get("url_host");
            if (extra.containsKey("cost_ms")) desc += "，耗时" + extra.get("cost_ms") + "ms";
            if (source != null && !source.isEmpty()) desc += "，来源=" + source;
            if (!success && errMsg != null && !errMsg.isEmpty()) {
                String compact = errMsg.length() > 80 ? errMsg.substring(0, 80) : errMsg;
                desc += "，原因=" + compact;
            }
            String outcome = success ? "info" : "error";
            RokiTrace.INSTANCE.track("diag", "h5_load_result", outcome, desc.length() > 240 ? desc.substring(0, 240) : desc, "H5", extra);
        } catch (Throwable ignored) { }
    }

    private boolean shouldBlockOfflineHttpNavigation(WebView view, String url, boolean mainFrame) {
        // Only main-frame http and https navigations are blocked, and only while not destroyed or
        // failed; other schemes and a missing Context always pass.
        if (!mainFrame || destroyed || loadFailed) return false;
        if (!isHttpUrl(url)) return false;

        Context ctx = view != null ? view.getContext() : null;
        if (ctx == null) return false;
        if (WebViewEmptyHelper.canLoadWithCurrentNetwork(ctx, url)) return false;

        // Returning true stops the WebView from loading the URL.
        handleOfflineMainFrameFailure(url, "offline navigation blocked url=" + url);
        return true;
    }

    private void handleOfflineMainFrameFailure(String url, String reason) {
        // Reports and settles as offline (code 4105), then shows the error view through the
        // immediate-failure path.
        if (destroyed || loadFailed) return;
        java.util.Map<String, Object> extra = settleExtra("mainFrameError");
        extra.putAll(urlMap(url));
        reportWv("WV_OFFLINE_NO_NETWORK", "WARN", 4105,
                settleDesc("断网空态", "mainFrameError"), extra);
        markSettled();
        onLoadFailedImmediate(reason);
    }

    private static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    private static void logMainFrameError(String source, String url, int errorCode, String desc) {
        H5OfflineLog.e("[PageReady] " + source
                + " url=" + url
                + " code=" + errorCode
                + " desc=" + desc);
    }

    /**
     * 检测主文档是否为错误页（如 NoSuchKey / AccessDenied、XML 的 &lt;Error&gt;）。
     *
     * <p>仅读取 contentType + 页面文本/HTML 前缀做字符串匹配，<b>不缓存、不持久化</b>
     */
    private void maybeFailOnErrorDocument(WebView view, String url, Runnable onHealthy) {
        // A null view counts as healthy, and onHealthy then runs synchronously.
        if (view == null) {
            if (onHealthy != null) onHealthy.run();
            return;
        }
        // The script reads the content type, the first 500 characters of body text and the first
        // 800 of HTML. It returns '1' when the text matches the listed error markers, or when an
        // XML content type comes with an <Error element. Any script exception yields '0'.
        String script = "(function(){try{var ct=document.contentType||'';"
                + "var txt=((document.body&&(document.body.innerText||document.body.textContent))||'').substring(0,500);"
                + "var html=(document.documentElement&&document.documentElement.outerHTML||'').substring(0,800);"
                + "var s=ct+' '+txt+' '+html;"
                + "if(/NoSuchKey|The specified key does not exist|AccessDenied|<Code>\\s*NoSuchKey/i.test(s)) return '1';"
                + "if(/xml/i.test(ct) && /<Error[\\s>]/i.test(html)) return '1';"
                + "return '0';}catch(e){return '0';}})()";
        // evaluateJavascript returns a JSON-encoded result, so the string '1' usually arrives as
        // "\"1\""; the bare form is accepted as well.
        view.evaluateJavascript(script, value -> {
            // The answer arrives later, so a failure, timeout or destroy in between stops it here.
            if (destroyed || loadFailed) return;
            boolean isErrorDoc = "\"1\"".equals(value) || "1".equals(value);
            if (isErrorDoc) {
                java.util.Map<String, Object> extra = settleExtra("mainFrameError");
                extra.put("failingUrl", url);
                extra.put("reason", "errorDocument");
                reportWv("WV_HTTP_ERROR", "ERROR", 4102, settleDesc("错误文档", "mainFrameError"), extra);
                markSettled();
                onLoadFailedImmediate("errorDocument url=" + url);
                return;
            }
            if (onHealthy != null) onHealthy.run();
        });
    }

    /**
     * Resets failure flags and shows loading but starts no timer; a new session begins only when
     * onLoadUrlSubmitted is called for the reload.
     */
    public void onRetryClicked() {
        if (destroyed) return;
        retryCount++;
        loadFailed = false;
        loadSettled = false;
        WebViewEmptyHelper.concealWebView(webView);
        WebViewEmptyHelper.showEmptyLoading(emptyView);
        reportWv("WV_RETRY", "INFO", 0,
                "用户点击空态重试：第" + retryCount + "次", retryMap());
        H5OfflineLog.w("PageReady 用户重试 retryCount=" + retryCount);
        // After a timeout that never saw onPageFinished, the renderer-gone handler is asked for a
        // fresh WebView instead of reloading; without a handler, loadUrl runs.
        if (timedOutWithoutPageFinished && renderProcessGoneHandler != null) {
            H5OfflineLog.w("PageReady 重试：WebView 未 finished，重建 WebView");
            timedOutWithoutPageFinished = false;
            renderProcessGoneHandler.onRenderProcessGone();
        } else {
            timedOutWithoutPageFinished = false;
            H5OfflineLog.w("PageReady 重试：重新 loadUrl");
            loadUrl.run();
        }
    }

    /**
     * The timeout is the only callback this handler posts.
     */
    private void cancelPendingChecks() {
        handler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Nothing is unregistered; later calls find destroyed set and the entry points that test it
     * return early.
     */
    public void destroy() {
        destroyed = true;
        loadSessionStartMs = 0L;
        cancelPendingChecks();
    }

    // ---------------- WebView 上报 ----------------

    private void reportWv(String event, String level, int code, String desc, Map<String, Object> extra) {
        // A no-op without a report session. The description is prefixed with the session scene,
        // and a null extra becomes an empty map.
        H5OfflineReporter.Session session = reportSession;
        if (session == null) return;
        String fullDesc = H5OfflineReporter.buildDesc(session.getScene(), desc);
        H5OfflineReporter.report(reportSession, "H5Offline.WebView", event, level, code, fullDesc, "WEBVIEW",
                extra != null ? extra : new HashMap<String, Object>(), null, "native");
    }

    private void markSettled() {
        loadSettled = true;
    }

    private long durationMsNow() {
        // 0 when no session is active; negative elapsed values clamp to 0.
        if (loadSessionStartMs <= 0L) return 0L;
        return Math.max(0L, H5OfflineLog.elapsedMs(loadSessionStartMs));
    }

    private long webviewLoadMsNow() {
        // -1 when there is no session or no finish yet; e.g. start 1000 and first finish 1800 give
        // 800.
        if (loadSessionStartMs > 0 && firstFinishMs > 0) {
            return Math.max(0, firstFinishMs - loadSessionStartMs);
        }
        return -1L;
    }

    private long openToReadyMsNow() {
        // -1 until onPageOpened has run.
        if (pageOpenMs <= 0L) return -1L;
        return Math.max(0L, SystemClock.elapsedRealtime() - pageOpenMs);
    }

    /**
     * WebView 结算类指标（失败 / 就绪 / 超时共享）。
     */
    private java.util.Map<String, Object> settleExtra(String endReason) {
        // Values are computed at call time, so callers build this before clearing
        // loadSessionStartMs.
        java.util.Map<String, Object> m = new java.util.HashMap<>();
        m.put("durationMs", durationMsNow());
        m.put("openToReadyMs", openToReadyMsNow());
        m.put("webviewLoadMs", webviewLoadMsNow());
        m.put("endReason", endReason);
        m.put("retryCount", retryCount);
        m.put("pageFinishedCount", pageFinishedCount);
        m.put("timeoutMs", timeoutMs);
        m.put("didPageStarted", didPageStarted);
        m.put("didPageFinished", pageFinishedCount > 0);
        m.put("lastWebCallback", lastWebCallback);
        // Error fields appear only after a main-frame error has set a non-zero code.
        if (lastWebViewErrorCode != 0) {
            m.put("lastWebViewErrorCode", lastWebViewErrorCode);
            m.put("lastWebViewErrorCodeName", H5OfflineReporter.webViewErrorCodeName(lastWebViewErrorCode));
            if (!TextUtils.isEmpty(lastWebViewErrorDesc)) {
                m.put("lastWebViewErrorDesc", lastWebViewErrorDesc);
            }
        }
        // The network snapshot is merged before the URL fields, so "url" and "urlHost" from
        // submittedUrl overwrite any same-named snapshot keys.
        m.putAll(H5OfflineReporter.networkSnapshotAtFail());
        putUrlFields(m, submittedUrl);
        return m;
    }

    /** 子资源加载失败（非主框架），记录到会话采集器。 */
    private void noteSubresource(String type, String failingUrl, int errorCode, int statusCode,
            String description) {
        // Items are keyed by the session's trace id and carry only non-empty fields.
        if (reportSession == null || destroyed) return;
        java.util.Map<String, Object> item = new java.util.HashMap<>();
        item.put("type", type);
        if (!TextUtils.isEmpty(failingUrl)) {
            item.put("url", failingUrl);
            try {
                android.net.Uri uri = android.net.Uri.parse(failingUrl);
                String path = uri.getPath();
                if (!TextUtils.isEmpty(path)) item.put("path", path);
            } catch (Exception ignored) { }
        }
        if (errorCode != 0) {
            item.put("errorCode", errorCode);
            item.put("errorCodeName", H5OfflineReporter.webViewErrorCodeName(errorCode));
        }
        if (statusCode != 0) item.put("statusCode", statusCode);
        if (!TextUtils.isEmpty(description)) item.put("description", description);
        H5OfflineSessionCollector.noteSubresourceError(reportSession.getTraceId(), item);
    }

    private String settleDesc(String action, String endReason) {
        // A null batch source is treated as empty and omitted.
        String source = H5OfflineReporter.getLoadSourceForBatch();
        if (source == null) source = "";
        StringBuilder sb = new StringBuilder();
        // E.g. a timeout with no finish and no open time gives "首显超时 durationMs=10000
        // openToReadyMs=-1 webviewLoadMs=-1 endReason=timeout pageFinishedCount=0".
        sb.append(action)
                .append(" durationMs=").append(durationMsNow())
                .append(" openToReadyMs=").append(openToReadyMsNow())
                .append(" webviewLoadMs=").append(webviewLoadMsNow())
                .append(" endReason=").append(endReason);
        if ("timeout".equals(endReason)) {
            sb.append(" pageFinishedCount=").append(pageFinishedCount);
        }
        if (!TextUtils.isEmpty(source)) sb.append(" source=").append(source);
        return sb.toString();
    }

    /**
     * Uses camelCase keys url and urlHost, unlike the url_host keys in the trace extras.
     */
    private void putUrlFields(java.util.Map<String, Object> extra, String submittedUrl) {
        if (TextUtils.isEmpty(submittedUrl)) return;
        extra.put("url", submittedUrl);
        try {
            android.net.Uri uri = android.net.Uri.parse(submittedUrl);
            String host = uri.getHost();
            if (!TextUtils.isEmpty(host)) extra.put("urlHost", host);
        } catch (Exception ignored) { }
    }

    /** TLS 用：仅记录 URL host + path。 */
    private void putTlsUrlExtras(java.util.HashMap<String, String> extra, String url) {
        // Records host and a path cut to 120 characters; the query string is never included.
        if (TextUtils.isEmpty(url)) return;
        try {
            android.net.Uri uri = android.net.Uri.parse(url);
            if (uri.getHost() != null) extra.put("url_host", uri.getHost());
            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                extra.put("url_path", path.length() > 120 ? path.substring(0, 120) : path);
            }
        } catch (Throwable ignored) { }
    }

    /**
     * Empty map when the URL is empty.
     */
    private java.util.Map<String, Object> urlMap(String url) {
        java.util.HashMap<String, Object> extra = new java.util.HashMap<>();
        putUrlFields(extra, url);
        return extra;
    }

    /**
     * The elapsed and load times reflect the moment of this finish.
     */
    private java.util.Map<String, Object> finishedMap(String url) {
        java.util.Map<String, Object> extra = urlMap(url);
        extra.put("pageFinishedCount", pageFinishedCount);
        extra.put("elapsedMs", H5OfflineLog.elapsedMs(loadSessionStartMs));
        extra.put("webviewLoadMs", webviewLoadMsNow());
        return extra;
    }

    private java.util.Map<String, Object> timeoutStartMap() {
        java.util.Map<String, Object> extra = new java.util.HashMap<>();
        extra.put("timeoutMs", timeoutMs);
        return extra;
    }

    private java.util.Map<String, Object> crashMap(boolean didCrash) {
        java.util.Map<String, Object> extra = new java.util.HashMap<>();
        extra.put("didCrash", didCrash);
        extra.put("pageFinishedCount", pageFinishedCount);
        return extra;
    }

    private java.util.Map<String, Object> retryMap() {
        java.util.Map<String, Object> extra = new java.util.HashMap<>();
        extra.put("retryCount", retryCount);
        return extra;
    }

    /**
     * Only webView is required; all other settings have defaults.
     */
    public static final class Builder {
        private WebView webView;
        private View emptyView;
        /**
         * A no-op default so a retry click never calls a null Runnable unless null is set
         * explicitly.
         */
        private Runnable loadUrl = () -> { };
        private RenderProcessGoneHandler renderProcessGoneHandler;
        private boolean useH5PageReady = false;
        private Runnable onPageReadyCallback;
        private H5OfflineReporter.Session reportSession;
        /**
         * A non-positive value set here is replaced by TIMEOUT_MS in the monitor's constructor.
         */
        private long timeoutMs = TIMEOUT_MS;

        public Builder timeoutMs(long timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }

        public Builder webView(WebView webView) {
            this.webView = webView;
            return this;
        }

        public Builder emptyView(View emptyView) {
            this.emptyView = emptyView;
            return this;
        }

        public Builder loadUrl(Runnable loadUrl) {
            this.loadUrl = loadUrl;
            return this;
        }

        public Builder renderProcessGoneHandler(RenderProcessGoneHandler handler) {
            this.renderProcessGoneHandler = handler;
            return this;
        }

        public Builder useH5PageReady(boolean useH5PageReady) {
            this.useH5PageReady = useH5PageReady;
            return this;
        }

        public Builder onPageReady(Runnable onPageReadyCallback) {
            this.onPageReadyCallback = onPageReadyCallback;
            return this;
        }

        public Builder reportSession(H5OfflineReporter.Session reportSession) {
            this.reportSession = reportSession;
            return this;
        }

        /**
         * Fails fast with IllegalStateException when no WebView was supplied.
         */
        public H5PageReadyMonitor build() {
            if (webView == null) {
                throw new IllegalStateException("webView is required");
            }
            return new H5PageReadyMonitor(this);
        }
    }
}
