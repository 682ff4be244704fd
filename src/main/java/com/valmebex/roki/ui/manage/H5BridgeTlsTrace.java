/*
 * Turns calls that cross the WebView JavaScript bridge (H5 calling native, native callbacks, and
 * native pushes into H5) into diagnostic trace events. Each public entry point builds an extra map
 * holding phase, direction, a masked data preview and, for callbacks, cost and a guessed success
 * flag. It then hands off to the five-argument reportCall, which merges that map with channel,
 * page, URL host and path. reportCall chooses an event name and level, builds a Chinese
 * description capped at 280 characters, and sends everything to the tracker singleton under
 * category "diag". A static timestamp map, keyed by method and page, lets two high-frequency
 * methods through at most once per ten seconds unless a call failed.
 */
package com.valmebex.roki.ui.manage;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.valmebex.roki.tls.RokiTrace;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * H5 bridge (Android) trace helper.
 * Records H5/JS -> Native, Native -> H5 callback and Native -> H5 active push calls.
 * All API are best-effort and must never break bridge execution.
 */
public final class H5BridgeTlsTrace {
    private H5BridgeTlsTrace() {}

    /**
     * Number of characters of masked payload kept in data_preview before the length marker is
     * appended.
     */
    private static final int MAX_DATA_PREVIEW = 180;
    /**
     * Minimum gap between recorded events for the same noisy method and page pair.
     */
    private static final long NOISY_THROTTLE_MS = 10_000L;
    /**
     * Last recorded elapsedRealtime per "method|page" key; the concurrent map lets bridge calls on
     * any thread update stamps, and entries are never removed, so it grows by one per distinct
     * key.
     */
    private static final ConcurrentHashMap<String, Long> noisyLastAt = new ConcurrentHashMap<>();

    /**
     * Passes a null extra, so the event gets the h5_to_native defaults for phase and direction.
     */
    public static void reportCall(String channel, String method, String page, String url) {
        reportCall(channel, method, page, url, null);
    }

    public static void reportCall(String channel, String method, String page, String url,
                                  HashMap<String, String> extra) {
        // Calls with no method are dropped before throttling, so they never touch the timestamp
        // map.
        if (TextUtils.isEmpty(method)) return;
        // Throttling runs before the try block and before any props are built, so dropped calls
        // cost only a map lookup.
        if (shouldThrottle(method, page, extra)) return;
        try {
            HashMap<String, String> props = new HashMap<>();
            props.put("method", method);
            if (!TextUtils.isEmpty(channel)) props.put("channel", channel);
            if (!TextUtils.isEmpty(page)) props.put("bridge_page", page);
            String host = hostOf(url);
            if (!TextUtils.isEmpty(host)) props.put("url_host", host);
            String path = pathOf(url);
            if (!TextUtils.isEmpty(path)) {
                // URL path is cut to its first 120 characters to keep the property small.
                props.put("url_path", path.length() > 120 ? path.substring(0, 120) : path);
            }
            // Extra entries are copied last, so they override method, channel, bridge_page,
            // url_host or url_path if they reuse those keys; null keys and empty values are
            // skipped, so an empty value cannot blank out a default.
            if (extra != null) {
                for (Map.Entry<String, String> entry : extra.entrySet()) {
                    if (entry.getKey() == null || TextUtils.isEmpty(entry.getValue())) continue;
                    props.put(entry.getKey(), entry.getValue());
                }
            }
            // Defaults apply only when the caller supplied no phase or direction, which makes the
            // no-extra overload count as an H5-to-native call.
            if (TextUtils.isEmpty(props.get("phase"))) props.put("phase", "h5_to_native");
            if (TextUtils.isEmpty(props.get("direction"))) props.put("direction", "h5_to_native");

            String event = resolveEventName(props);
            String level = resolveLevel(props);
            String desc = buildDesc(channel, method, page, host, props);
            // The page is sent both as a track argument and inside props as bridge_page.
            RokiTrace.INSTANCE.track("diag", event, level, desc, page, props);
        } catch (Throwable ignored) {
        }
    }

    /**
     * data_len records the length of the raw data, not of the truncated preview, and is added only
     * when a preview exists.
     */
    public static void reportCallWithData(String channel, String method, String page, String url, String data) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("phase", "h5_to_native");
        extra.put("direction", "h5_to_native");
        String preview = dataPreview(data);
        if (!TextUtils.isEmpty(preview)) {
            extra.put("data_preview", preview);
            extra.put("data_len", String.valueOf(data == null ? 0 : data.length()));
        }
        reportCall(channel, method, page, url, extra);
    }

    /**
     * Any payload object is turned into text with String.valueOf before masking; the channel is
     * always "jsbridge".
     */
    public static void reportNativeToH5(String method, Object data, String page, String url) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("phase", "native_to_h5");
        extra.put("direction", "native_to_h5");
        String text = data == null ? null : String.valueOf(data);
        String preview = dataPreview(text);
        if (!TextUtils.isEmpty(preview)) {
            extra.put("data_preview", preview);
            extra.put("data_len", String.valueOf(text == null ? 0 : text.length()));
        }
        reportCall("jsbridge", method, page, url, extra);
    }

    /**
     * Defaults to a native reply to an H5-initiated call.
     */
    public static void reportCallback(String method, String data, String page, String url, long costMs) {
        reportCallback(method, data, page, url, costMs, false);
    }

    public static void reportCallback(String method, String data, String page, String url,
                                      long costMs, boolean nativeToH5) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("phase", "callback");
        // The flag selects both direction and reply_to; resolveEventName and buildDesc read these
        // to label native-to-H5 callbacks separately.
        extra.put("direction", nativeToH5 ? "native_to_h5_callback" : "native_callback");
        if (nativeToH5) {
            extra.put("reply_to", "native_to_h5");
        } else {
            extra.put("reply_to", "h5_to_native");
        }
        // A negative cost means unknown and leaves cost_ms out.
        if (costMs >= 0) extra.put("cost_ms", String.valueOf(costMs));
        String preview = dataPreview(data);
        if (!TextUtils.isEmpty(preview)) {
            extra.put("data_preview", preview);
            extra.put("data_len", String.valueOf(data == null ? 0 : data.length()));
        }
        // Success is guessed by substring search on the lowercased payload, with failure checked
        // first: {"code":200} contains "code": but not "code":0, so it is marked false, while
        // {"code":0} is marked true; if nothing matches, no success key is set.
        if (!TextUtils.isEmpty(data)) {
            String lower = data.toLowerCase(Locale.US);
            if (lower.contains("\"success\":false") || (lower.contains("\"code\":") && !lower.contains("\"code\":0"))) {
                extra.put("success", "false");
            } else if (lower.contains("\"success\":true") || lower.contains("\"code\":0")) {
                extra.put("success", "true");
            }
        }
        reportCall("jsbridge", method, page, url, extra);
    }

    /**
     * Any native-to-H5 marker in phase, direction or reply_to gives h5_native_call; a default
     * callback (direction native_callback, reply_to h5_to_native) falls through to h5_bridge_call.
     */
    private static String resolveEventName(HashMap<String, String> props) {
        String direction = props.get("direction");
        String phase = props.get("phase");
        if ("native_to_h5".equals(phase)
                || "native_to_h5".equals(direction)
                || "native_to_h5_callback".equals(direction)
                || "native_to_h5".equals(props.get("reply_to"))) {
            return "h5_native_call";
        }
        return "h5_bridge_call";
    }

    /**
     * Failed results and error phases are raised to warn; everything else is info.
     */
    private static String resolveLevel(HashMap<String, String> props) {
        if ("false".equalsIgnoreCase(props.get("success"))) return "warn";
        if ("error".equalsIgnoreCase(props.get("phase"))) return "warn";
        return "info";
    }

    /**
     * Only noisy methods are throttled, and calls marked success=false or phase=error always pass
     * without updating the stamp. Example for updateDeviceInfo on page "home": an event at 0 ms is
     * recorded, one at 4000 ms is dropped, and one at 10000 ms is recorded because 10000 is not
     * below the window.
     */
    private static boolean shouldThrottle(String method, String page, HashMap<String, String> extra) {
        if (TextUtils.isEmpty(method)) return false;
        if (!isNoisyMethod(method)) return false;
        if (extra != null) {
            if ("false".equalsIgnoreCase(extra.get("success"))) return false;
            if ("error".equalsIgnoreCase(extra.get("phase"))) return false;
        }
        // A null page and an empty page share the same key.
        String key = method + "|" + (page == null ? "" : page);
        // elapsedRealtime is monotonic, so wall-clock changes do not shorten or stretch the
        // window.
        long now = SystemClock.elapsedRealtime();
        Long last = noisyLastAt.get(key);
        if (last != null && now - last < NOISY_THROTTLE_MS) return true;
        noisyLastAt.put(key, now);
        return false;
    }

    /**
     * Matches on the part after the last dot, so a qualified name such as "x.updateDeviceInfo"
     * also counts as noisy.
     */
    private static boolean isNoisyMethod(String method) {
        String m = shortMethod(method);
        if ("sseOnDeviceStateInfo".equals(m)) return true;
        if ("updateDeviceInfo".equals(m)) return true;
        return false;
    }

    /**
     * The description is assembled in a fixed order: a direction label, the method, phase,
     * channel, page and host, then optional extra fields, result, error, parameters and path.
     */
    private static String buildDesc(String channel, String method, String page, String urlHost,
                                    HashMap<String, String> props) {
        StringBuilder sb = new StringBuilder();
        String phase = props.get("phase");
        String direction = props.get("direction");
        // Same native-to-H5 test as resolveEventName; keep the two in step so the description
        // matches the event name.
        boolean nativeToH5 = "native_to_h5".equals(phase)
                || "native_to_h5".equals(direction)
                || "native_to_h5_callback".equals(direction)
                || "native_to_h5".equals(props.get("reply_to"));
        boolean callback = "callback".equals(phase);
        if (nativeToH5) {
            // The four labels come from combining nativeToH5 with whether the phase is "callback".
            sb.append(callback ? "原生调H5回执" : "原生调用H5");
        } else {
            sb.append(callback ? "原生回传H5" : "H5调用原生");
        }

        // For unknown methods methodCn returns the short name, so "a.b.foo" shows as foo followed
        // by "（a.b.foo）", while a plain "foo" is not repeated in parentheses.
        String methodCn = methodCn(method);
        if (!TextUtils.isEmpty(methodCn)) {
            sb.append("：").append(methodCn);
        } else {
            sb.append("：").append(method);
        }
        if (!TextUtils.isEmpty(method) && !method.equals(methodCn)) {
            sb.append("（").append(method).append("）");
        }

        if (!TextUtils.isEmpty(phase)) sb.append("，阶段=").append(phaseCn(phase));
        String channelCn = channelCn(channel);
        if (!TextUtils.isEmpty(channelCn)) sb.append("，通道=").append(channelCn);
        if (!TextUtils.isEmpty(page)) sb.append("，页面=").append(page);
        if (!TextUtils.isEmpty(urlHost)) sb.append("，域名=").append(urlHost);

        // These keys come only from a caller's extra map; each one is appended only when its value
        // is non-empty.
        appendIfPresent(sb, "场景", props.get("scene"));
        appendIfPresent(sb, "来源", props.get("source"));
        appendIfPresent(sb, "权限类型", props.get("auth_type"));
        appendIfPresent(sb, "动作", props.get("action"));
        appendIfPresent(sb, "媒体", props.get("media_type"));
        appendIfPresent(sb, "maxLength", props.get("max_length"));
        appendIfPresent(sb, "耗时ms", props.get("cost_ms"));
        if ("true".equalsIgnoreCase(props.get("success"))) sb.append("，结果=成功");
        else if ("false".equalsIgnoreCase(props.get("success"))) sb.append("，结果=失败");
        appendIfPresent(sb, "rc", props.get("rc"));
        appendIfPresent(sb, "错误", props.get("err_msg"));

        String preview = props.get("data_preview");
        if (!TextUtils.isEmpty(preview)) sb.append("，参数=").append(preview);
        String path = props.get("url_path");
        if (!TextUtils.isEmpty(path)) sb.append("，path=").append(path);

        String result = sb.toString();
        // The whole description is capped at 280 characters, which can cut off trailing segments
        // such as the parameters or path.
        if (result.length() > 280) result = result.substring(0, 280);
        return result;
    }

    private static void appendIfPresent(StringBuilder sb, String key, String value) {
        if (!TextUtils.isEmpty(value)) sb.append("，").append(key).append("=").append(value);
    }

    /**
     * Returns the text after the last dot; a trailing dot, as in "a.b.", returns the input
     * unchanged, and empty input returns "".
     */
    private static String shortMethod(String method) {
        if (TextUtils.isEmpty(method)) return "";
        int idx = method.lastIndexOf('.');
        if (idx >= 0 && idx < method.length() - 1) {
            return method.substring(idx + 1);
        }
        return method;
    }

    /**
     * Maps the short method name to a Chinese label; the default returns the short name itself, so
     * the result is never null.
     */
    private static String methodCn(String method) {
        if (TextUtils.isEmpty(method)) return "";
        String m = shortMethod(method);
        switch (m) {
            case "pushH5FromApp":
                return "原生推送数据到H5";
            case "login":
                return "唤起登录";
            case "getToken":
            case "getAccessToken":
                return "获取登录凭证";
            case "skipAddProduct":
            case "jumpToAddDevice":
            case "toAppAddDevicePage":
                return "跳转添加设备";
            case "toAppDevicePage":
            case "openDevicePage":
            case "jumpPageToIot":
            case "jumpToDevicePage":
                return "跳转设备页";
            case "getDeviceInfo":
                return "获取设备信息";
            case "startDevice":
            case "controlDevice":
                return "控制设备";
            case "scanDevice":
            case "addDevice":
                return "添加/扫描设备";
            case "jumpHistory":
                return "跳转历史对话";
            case "new_chat":
                return "新建对话";
            case "updateTabIconState":
                return "更新Tab图标状态";
            case "showTabBar":
            case "hideTabBar":
                return "显示/隐藏底部Tab";
            case "getTabBarHeight":
                return "获取底部Tab高度";
            case "getAndroidStatusBarHeight":
                return "获取状态栏高度";
            case "navigateToPath":
            case "pushNativeRoute":
            case "jumpNative":
            case "openNativePage":
                return "打开原生页面";
            case "jumpUrl":
                return "跳转URL";
            case "routerBackBeforePage":
            case "closePage":
            case "closeWebView":
            case "goBack":
                return "关闭/返回H5页";
            case "jumpRecipe":
                return "跳转菜谱";
            case "watchCustomRecipe":
                return "监听自定义菜谱";
            case "watchWorkingPage":
                return "监听工作页";
            case "openWorkPage":
                return "打开工作页";
            case "voiceSpeak":
            case "getSpeechToText":
                return "语音相关";
            case "getUserInfo":
                return "获取用户信息";
            case "h5SendIotToApp":
                return "H5下发IoT指令";
            case "gestureControl":
                return "手势控制";
            case "sendDataPointByH5":
                return "H5友盟埋点";
            case "simpleVibrate":
                return "震动";
            case "openNativeCamera":
                return "打开原生相机";
            case "pageHidden":
            case "pageShow":
            case "pageReady":
                return "H5页面生命周期";
            case "pageExit":
                return "通知H5页面退出";
            case "getFamilyDeviceData":
                return "获取家庭设备列表";
            case "pushDeviceState":
                return "推送设备状态到H5";
            case "updateDeviceInfo":
                return "更新设备信息到H5";
            case "getVolumeUp":
                return "音量键事件";
            case "setKeepScreenOn":
                return "保持屏幕常亮";
            case "getAuth":
                return "申请系统权限";
            case "imageCallback":
                return "打开相册选图";
            case "foodDiaryTakePhoto":
                return "食记拍照结果回传";
            case "appBackEvent":
                return "通知H5返回键";
            case "changeOrientation":
                return "切换横竖屏";
            case "getPhotoUrl":
                return "回传照片URL";
            case "jumpPdfFiles":
                return "打开PDF";
            case "widgetAdd":
            case "isHomeScreenWidgetAdded":
                return "桌面小组件";
            case "voiceprintRecordResult":
                return "声纹录制结果";
            case "sseOnDeviceStateInfo":
                return "SSE设备状态推送";
            case "shareH5Content":
            case "shareToNative":
            case "share":
            case "shareRecipe":
            case "shareWechat":
            case "shareWechatMoments":
            case "nativeShare":
                return "调起分享";
            case "reportH5OfflineLog":
            case "getOfflineTraceContext":
                return "H5离线包日志";
            case "showLoading":
            case "hideLoading":
                return "加载框";
            case "showToast":
                return "弹出Toast";
            default:
                return m;
        }
    }

    /**
     * Returns null for an empty channel so buildDesc omits the channel segment; unrecognised
     * channels pass through unchanged.
     */
    private static String channelCn(String channel) {
        if (TextUtils.isEmpty(channel)) return null;
        if ("jsbridge".equalsIgnoreCase(channel)) return "JSBridge";
        if ("js_interface".equalsIgnoreCase(channel)) return "JavascriptInterface";
        return channel;
    }

    /**
     * Lowercases for matching only; unknown phases are returned in their original case.
     */
    private static String phaseCn(String phase) {
        if (TextUtils.isEmpty(phase)) return "";
        String p = phase.toLowerCase(Locale.US);
        switch (p) {
            case "h5_to_native":
                return "H5调原生";
            case "native_to_h5":
                return "原生调H5";
            case "callback":
                return "回执";
            case "start":
                return "开始";
            case "result":
                return "结果回调";
            case "error":
                return "异常";
            default:
                return phase;
        }
    }

    /**
     * Replaces the string values of accessToken, access_token, refreshToken, refresh_token and
     * authorization keys with *** in any letter case, then truncates. Example: a 500-character
     * payload yields its first 180 masked characters plus "…(len=500)", the length being that of
     * the unmasked input.
     */
    private static String dataPreview(String data) {
        if (TextUtils.isEmpty(data)) return null;
        String masked = data;
        try {
            masked = masked.replaceAll("(?i)\"(accessToken|access_token|refreshToken|refresh_token|authorization)\"\\s*:\\s*\"[^\"]*\"", "\"$1\":\"***\"");
        } catch (Throwable ignored) {
        }
        if (masked.length() <= MAX_DATA_PREVIEW) return masked;
        return masked.substring(0, MAX_DATA_PREVIEW) + "…(len=" + data.length() + ")";
    }

    /**
     * Returns null for empty input or for a URL with no host part, such as a relative path;
     * reportCall then omits url_host.
     */
    private static String hostOf(String url) {
        if (TextUtils.isEmpty(url)) return null;
        try {
            Uri u = Uri.parse(url);
            return u.getHost();
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Same handling as hostOf but for the path component, which reportCall truncates to 120
     * characters.
     */
    private static String pathOf(String url) {
        if (TextUtils.isEmpty(url)) return null;
        try {
            Uri u = Uri.parse(url);
            return u.getPath();
        } catch (Throwable ignored) {
            return null;
        }
    }
}
