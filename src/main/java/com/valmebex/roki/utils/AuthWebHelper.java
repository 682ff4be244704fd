/*
 * Resets WebView session state, and wraps a WebViewClient so that navigations to a fixed
 * authorization callback URL are caught. The code query value is extracted and passed to a
 * callback instead of the URL being loaded. Both shouldOverrideUrlLoading overloads send detection
 * through the string overload. Every other page, error and SSL event goes to the wrapped client,
 * or to the default behaviour when that client is null.
 */
package com.valmebex.roki.utils;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView 授权通用工具：清除会话与 Cookie、拦截华为授权回调并解析授权码。
 */
public final class AuthWebHelper {

    /**
     * 华为授权回调路径（hk/receive?code=xxx）
     */
    private static final String HK_RECEIVE_PATH = "appvendor.example/rest/dms/api/hk/receive?code=";

    /**
     * 华为授权码回调。
     */
    public interface OAuthCodeCallback {
        void onAuthCode(String authCode);
    }

    private AuthWebHelper() {
    }

    /**
     * 清空 WebView 缓存、历史、表单及所有 Cookie，使下次授权为新会话。
     */
    public static void clearOAuthSession(WebView webView) {
        // clearCache(true) also removes cached disk files. Clearing history and form data as well
        // means no earlier session can be resumed.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        // 清空所有 Cookie
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookie removal runs asynchronously; flush writes the cookie store to persistent storage.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    /**
     * 包装用户 WebViewClient，在 shouldOverrideUrlLoading 里解析华为授权码并回调；
     * 其余 URL 及页面、错误、SSL 回调委托给原 Client（可为 null，回退到默认行为）。
     *
     * @param delegate 用户原有 Client，可为 null
     */
    public static WebViewClient wrapOAuthRedirect(WebViewClient delegate, OAuthCodeCallback callback) {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the callback URL. The callback
                // must be non-null by the time such a URL arrives.
                String authCode = parseHuaweiHealthAuthCode(url);
                if (authCode != null) {
                    callback.onAuthCode(authCode);
                    return true;
                }
                if (delegate != null) {
                    return delegate.shouldOverrideUrlLoading(view, url);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Callback URLs, and every URL when there is no delegate, go through the string
                // overload above, so detection happens in one place. All other requests reach the
                // delegate with the full request object.
                if (delegate == null || parseHuaweiHealthAuthCode(request.getUrl().toString()) != null) {
                    return shouldOverrideUrlLoading(view, request.getUrl().toString());
                }
                return delegate.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (delegate != null) {
                    delegate.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (delegate != null) {
                    delegate.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (delegate != null) {
                    delegate.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (delegate != null) {
                    delegate.onReceivedError(view, request, error);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                if (delegate != null) {
                    delegate.onReceivedHttpError(view, request, response);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (delegate != null) {
                    delegate.onReceivedSslError(view, handler, error);
                } else {
                    // With no delegate, the default WebViewClient behaviour cancels the load on an
                    // SSL error.
                    super.onReceivedSslError(view, handler, error);
                }
            }
        };
    }

    /**
     * 解析华为授权回调 URL，提取 code。非授权回调 URL 返回 null。
     */
    public static String parseHuaweiHealthAuthCode(String url) {
        // Example: a callback URL ending in code=ab%2Fc&state=1 yields "ab/c". A present but empty
        // value, as in code=&x, yields an empty string rather than null.
        if (TextUtils.isEmpty(url) || !url.contains(HK_RECEIVE_PATH)) {
            return null;
        }
        // The first "code=" in the URL is used; its value runs up to the next '&' or '#' and is
        // URL-decoded.
        int start = url.indexOf("code=");
        if (start < 0) {
            return null;
        }
        start += 5;
        int end = start;
        while (end < url.length() && url.charAt(end) != '&' && url.charAt(end) != '#') {
            end++;
        }
        return Uri.decode(url.substring(start, end));
    }
}
