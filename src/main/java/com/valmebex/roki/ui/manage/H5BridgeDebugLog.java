package com.valmebex.roki.ui.manage;

import android.text.TextUtils;

/**
 * H5 与原生之间的调用留痕，通过 {@link H5BridgeTlsTrace} 上报。
 */
public final class H5BridgeDebugLog {
    private H5BridgeDebugLog() {
    }

    private static final String TAG = "H5->Native";
    private static final int MAX_DATA_LEN = 2048;

    /**
     * 记录 JSBridge 业务调用。
     * @param action 方法名
     * @param data data 字段
     */
    public static void logJsBridge(String action, String data) {
        logJsBridge(action, data, null, null, null);
    }

    /**
     * 记录 JSBridge 业务调用完整信息。
     * @param action 方法名
     * @param data data 字段
     * @param ret 返回内容，为空时取 requestId
     * @param requestId 请求 ID
     * @param response 回调响应
     */
    public static void logJsBridge(String action, String data, String ret, String requestId, String response) {
        // Result precedence is ret, then requestId, then null. Empty strings count as absent, so
        // ret "" with requestId "r1" reports "r1".
        String result = !TextUtils.isEmpty(ret) ? ret : (!TextUtils.isEmpty(requestId) ? requestId : null);
        H5BridgeTlsTrace.reportCallWithData("jsbridge", action, result, response, data);
    }

    /**
     * 记录 Javascript 接口调用（WebView 注册的 Java Interface）。
     * @param interfaceName 接口名
     * @param methodName 方法名
     * @param params 参数
     */
    public static void logJavascriptInterface(String interfaceName, String methodName, Object... params) {
        // Without an interface name only the method name is reported, e.g. "open" instead of
        // "Bridge.open".
        String called = !TextUtils.isEmpty(interfaceName)
                ? interfaceName + "." + methodName : methodName;
        StringBuilder ret = new StringBuilder();
        if (params != null && params.length > 0) {
            for (int i = 0; i < params.length; i++) {
                if (i > 0) ret.append(", ");
                // Parameters are joined with ", " using String.valueOf semantics, so a null
                // element appears as "null".
                ret.append(params[i]);
            }
        }
        // With no parameters the data field is null rather than an empty string.
        H5BridgeTlsTrace.reportCallWithData("js_interface", called, null, null, ret.length() > 0 ? ret.toString() : null);
    }

    private static String truncate(String s) {
        if (s == null) return "null";
        if (s.length() <= MAX_DATA_LEN) {
            return s;
        }
        // Example: a 3000-character string becomes its first 2048 characters followed by
        // "...(len=3000)". Strings of 2048 characters or fewer are returned unchanged.
        return s.substring(0, MAX_DATA_LEN) + "...(len=" + s.length() + ")";
    }
}
