/*
 * Keeps process-wide static state for the JS bridge: a one-shot login callback answered with a
 * JSON token payload, a one-shot generic page callback, and a per-WebView maximum image-pick
 * count. Callers register a callback first; a later notify call fires it once and clears it, and a
 * notify with nothing registered returns silently. The image-pick counts live in a synchronized
 * map with weak keys, so entries need no manual cleanup once a WebView is collected.
 */
package com.valmebex.roki.ui.manage;

import android.webkit.WebView;

import com.google.gson.Gson;
import com.elsaria.plat.session.SessionTokenManager;
import com.smallbuer.jsbridge.core.CallBackFunction;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * JsBridge 回调存储。
 */
public final class H5BridgeCallbackStore {
    private H5BridgeCallbackStore() {
    }

    private static final String TAG = "H5->Native";
    /**
     * Shared by set and notify without locking; only the most recently registered callback is
     * kept.
     */
    private static CallBackFunction loginCallback = null;

    /**
     * 按 {@link WebView} 记录选图最大张数；弱引用键，WebView 被回收后记录随之失效。
     */
    private static final Map<WebView, Integer> imagePickMaxLengthByWebView =
            Collections.synchronizedMap(new WeakHashMap<>());

    public static void setLoginCallback(CallBackFunction callback) {
        loginCallback = callback;
    }

    public static void notifyLoginSuccess() {
        if (loginCallback == null) {
            return;
        }
        // The map is serialized by Gson into a flat JSON object of the three string fields before
        // being passed to the bridge callback.
        Map<String, String> result = new HashMap<>();
        result.put("access_token", SessionTokenManager.getAccessTokenForH5());
        result.put("refresh_token", "");
        result.put("status", "success");
        loginCallback.onCallBack(new Gson().toJson(result));
        // Clearing after firing makes the callback one-shot: a second notifyLoginSuccess without a
        // new setLoginCallback returns at the null check.
        loginCallback = null;
    }

    // ---------- 通用单次页面回调 ----------
    // 仅允许单次触发，触发后立即清空。
    private static CallBackFunction pageCallback = null;

    public static void setPageCallback(CallBackFunction callback) {
        // Overwrites any earlier callback that has not fired yet, so that one is never invoked.
        pageCallback = callback;
    }

    public static CallBackFunction getPageCallback() {
        return pageCallback;
    }

    public static void notifyPageCallback(String result) {
        if (pageCallback == null) {
            return;
        }
        pageCallback.onCallBack(result);
        // Cleared after invoking so the same H5 request never receives two results.
        pageCallback = null;
    }

    public static void clearPageCallback() {
        pageCallback = null;
    }

    /**
     * 记录该 WebView 的选图最大张数。
     */
    public static void setImagePickMaxLength(WebView webView, int maxLength) {
        if (webView == null) {
            logImagePick("set skip webView=null maxLength=" + maxLength);
            return;
        }
        // A later call for the same WebView replaces the earlier count.
        imagePickMaxLengthByWebView.put(webView, maxLength);
        logImagePick("set " + describeWebView(webView) + " maxLength=" + maxLength
                + " map=" + dumpImagePickMap());
    }

    /**
     * 读取该 WebView 记录的选图最大张数；无记录或记录值不大于 0 时返回传入的默认值。
     */
    public static int getImagePickMaxLengthOrDefault(WebView webView, int defaultWhenMissing) {
        if (webView == null) {
            logImagePick("get webView=null -> default=" + defaultWhenMissing + " map=" + dumpImagePickMap());
            return defaultWhenMissing;
        }
        Integer n = imagePickMaxLengthByWebView.get(webView);
        // A stored count must be positive to win: stored 9 with default 1 gives 9, while stored 0
        // or no entry gives 1.
        int use = (n != null && n > 0) ? n : defaultWhenMissing;
        logImagePick("get " + describeWebView(webView) + " stored=" + n
                + " default=" + defaultWhenMissing + " -> use=" + use
                + " map=" + dumpImagePickMap());
        return use;
    }

    /**
     * 清除该 WebView 的选图最大张数记录。
     */
    public static void clearImagePickMaxLength(WebView webView) {
        if (webView != null) {
            // Removing is optional for correctness, because the weak key drops the entry anyway
            // once the WebView is collected.
            imagePickMaxLengthByWebView.remove(webView);
            logImagePick("clear " + describeWebView(webView) + " map=" + dumpImagePickMap());
        }
    }

    private static void logImagePick(String message) {
    }

    public static String describeWebView(WebView webView) {
        if (webView == null) {
            return "null";
        }
        String page = "-";
        if (webView instanceof RokiBridgeWebView) {
            String label = ((RokiBridgeWebView) webView).getTouchDebugLabel();
            if (label != null && !label.isEmpty()) {
                page = label;
            }
        }
        // identityHashCode tells instances apart even if WebView overrides hashCode; a plain
        // WebView yields text such as "wv@1b2c3d page=- url=…".
        return "wv@" + Integer.toHexString(System.identityHashCode(webView))
                + " page=" + page
                + " url=" + webView.getUrl();
    }

    private static String dumpImagePickMap() {
        StringBuilder sb = new StringBuilder("{");
        // Iterating a Collections.synchronizedMap view requires holding the map's own lock, or
        // concurrent put/remove could throw ConcurrentModificationException.
        synchronized (imagePickMaxLengthByWebView) {
            boolean first = true;
            for (Map.Entry<WebView, Integer> e : imagePickMaxLengthByWebView.entrySet()) {
                if (!first) {
                    sb.append(", ");
                }
                first = false;
                sb.append(describeWebView(e.getKey())).append("=>").append(e.getValue());
            }
        }
        // size() is read after the lock is released, so it can differ from the entries just listed
        // if another thread changed the map.
        sb.append("} size=").append(imagePickMaxLengthByWebView.size());
        return sb.toString();
    }
}
