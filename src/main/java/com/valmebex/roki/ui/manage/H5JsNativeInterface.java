/*
 * Exposes a device-info getter to the page's scripts. The register overloads fill in defaults,
 * build one instance holding the device-info params and an optional offline scene, and attach it
 * to a WebView under JS_NAME. When page script calls getDeviceInfo, the stored values are turned
 * into a JSON string by H5DeviceInfoBuilder.toJson.
 */
package com.valmebex.roki.ui.manage;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.valmebex.roki.jetpack.download.H5OfflineReporter;

/**
 * <pre>
 *      @note What H5NativeInterface ：
 *          Provided to H5 projects inject required by interfaces to objects;
 *
 * </pre>
 */
public class H5JsNativeInterface {

    /**
     * Injection into h5 objects name, using the h5 code invocation interface
     */
    public static final String JS_NAME = "nativeInterface";

    /**
     * Held by reference for the whole life of the instance; the overloads without params supply
     * Params.base().
     */
    private final H5DeviceInfoBuilder.Params deviceInfoParams;

    /**
     * Null when registration used an overload without a scene; it is passed to toJson as it is.
     */
    private final H5OfflineReporter.Scene offlineScene;

    public static void register(WebView webView, H5DeviceInfoBuilder.Params params) {
        register(webView, params, null);
    }

    public static void register(WebView webView,
                                H5DeviceInfoBuilder.Params params,
                                H5OfflineReporter.Scene offlineScene) {
        // A null WebView makes registration a silent no-op: no instance is created or attached.
        if (webView == null) return;
        H5JsNativeInterface nativeInterface = new H5JsNativeInterface(params, offlineScene);
        webView.addJavascriptInterface(nativeInterface, JS_NAME);
    }

    public static void register(WebView webView) {
        register(webView, H5DeviceInfoBuilder.Params.base());
    }

    public static void register(WebView webView, H5OfflineReporter.Scene offlineScene) {
        register(webView, H5DeviceInfoBuilder.Params.base(), offlineScene);
    }

    public H5JsNativeInterface() {
        this(H5DeviceInfoBuilder.Params.base(), null);
    }

    public H5JsNativeInterface(H5DeviceInfoBuilder.Params params) {
        this(params, null);
    }

    public H5JsNativeInterface(H5DeviceInfoBuilder.Params params,
                               H5OfflineReporter.Scene offlineScene) {
        this.deviceInfoParams = params;
        this.offlineScene = offlineScene;
    }

    /**
     * @note H5 获取设备信息（JSON）
     */
    @JavascriptInterface
    public String getDeviceInfo() {
        // The call is logged before the JSON is built, so every bridge call is recorded, including
        // one whose serialization fails.
        H5BridgeDebugLog.logJavascriptInterface(JS_NAME, "getDeviceInfo");
        return H5DeviceInfoBuilder.toJson(deviceInfoParams, offlineScene);
    }
}
