/*
 * Funnels WebView loads through WebViewEmptyHelper.prepareLoad. When it rejects, nothing loads and
 * false is returned. When it passes, the optional H5PageReadyMonitor is told the URL and any
 * current load is stopped. The URL is then reloaded if it matches the page already shown, or
 * loaded fresh otherwise. The shorter overloads pass null for the tag and monitor, and logging
 * happens only when a tag is given.
 */
package com.valmebex.roki.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.valmebex.roki.jetpack.download.H5OfflineLog;

/**
 * H5 WebView 加载入口统一封装。
 *
 * <p>调用前会经过 {@link WebViewEmptyHelper#prepareLoad}，未通过时不 loadUrl。</p>
 */
public final class H5WebLoader {

    private H5WebLoader() {
    }

    /**
     * 为空视图绑定重试逻辑
     */
    public static void bindRetry(Context context, View emptyRoot, Runnable retry) {
        WebViewEmptyHelper.setupEmptyViewClick(context, emptyRoot, retry);
    }

    /**
     * 准备并加载 H5 URL
     *
     * @return true 已触发 loadUrl 或 reload；false prepareLoad 未通过
     */
    public static boolean load(Context context, WebView webView, View emptyRoot, String url) {
        return load(context, webView, emptyRoot, url, null);
    }

    public static boolean load(Context context, WebView webView, View emptyRoot,
                               String url, @Nullable String logTag) {
        return load(context, webView, emptyRoot, url, logTag, null);
    }

    public static boolean load(Context context, WebView webView, View emptyRoot,
                               String url, @Nullable String logTag,
                               @Nullable H5PageReadyMonitor readyMonitor) {
        if (logTag != null) {
            H5OfflineLog.i(logTag + " load url=" + url
                    + " offline=" + WebViewEmptyHelper.isOfflineUrl(url));
        }
        if (!WebViewEmptyHelper.prepareLoad(context, emptyRoot, webView, url)) {
            if (logTag != null) {
                H5OfflineLog.w(logTag + " prepareLoad 未通过，未 loadUrl url=" + url);
            }
            return false;
        }
        // The monitor is told of the URL before stopLoading and before the load call.
        if (readyMonitor != null) {
            readyMonitor.onLoadUrlSubmitted(url);
        }
        // Any in-flight load is stopped before the new request is issued.
        webView.stopLoading();
        if (isSameDocumentUrl(webView.getUrl(), url)) {
            if (logTag != null) {
                H5OfflineLog.i(logTag + " 相同 URL 使用 reload，避免堆积 WebView 历史");
            }
            webView.reload();
        } else {
            webView.loadUrl(url);
        }
        if (logTag != null) {
            H5OfflineLog.i(logTag + " loadUrl 已提交");
        }
        return true;
    }

    private static boolean isSameDocumentUrl(String currentUrl, String targetUrl) {
        // An empty current URL or about:blank never counts as a match, so a WebView that has shown
        // nothing yet always gets loadUrl.
        if (TextUtils.isEmpty(currentUrl) || "about:blank".equals(currentUrl)) {
            return false;
        }
        return normalizeDocumentUrl(currentUrl).equals(normalizeDocumentUrl(targetUrl));
    }

    private static String normalizeDocumentUrl(String url) {
        return Uri.parse(url.trim()).toString();
    }
}
