/*
 * Keeps a registry of H5 pages (BridgeWebView) that want device updates, keyed by connection key
 * and then device id, and pushes JSON payloads to them through the JS handler
 * "sseOnDeviceStateInfo". Data reaches the pages by two routes: dispatchRawSseData forwards raw
 * SSE messages, and onEvent forwards connection-change events for the "deviceStatus" key. Both
 * routes take a copied observer snapshot under the shared lock, then call pushToH5 outside it.
 * Every payload carries an "online" flag of "1" or "0" next to an sseData object. WebViews are
 * held weakly, and entries whose WebView has been collected are pruned whenever the registry is
 * read or edited.
 */
package com.valmebex.roki.ui.manage;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.eventbus.Subscribe;
import com.elsaria.plat.Plat;
import com.elsaria.plat.events.DeviceConnectionChangedEvent;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.utils.EventUtils;
import com.smallbuer.jsbridge.core.BridgeWebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SSE 数据与设备在线状态 → H5 CallHandler 转发调度器。
 *
 * <p>按 connectionKey / deviceId 管理 H5 观察者；原始 SSE 数据经 {@link #dispatchRawSseData} 推送，
 * 并订阅 {@link DeviceConnectionChangedEvent} 推送连接状态变化。
 * 推送前通过 lookupChild 解析设备当前在线状态。</p>
 */
public final class SseH5Dispatcher {

    // ================= 常量 =================
    /** JS 侧注册的 Handler 名 */
    public static final String HANDLER_SSE_ON_DEVICE_STATE_INFO = "sseOnDeviceStateInfo";
    /** 在线状态推送使用的 messageType 值 */
    public static final String MESSAGE_TYPE_ONLINE_STATE = "ONLINE_STATE";
    /** connectionKey 固定 "deviceStatus" */
    public static final String CONNECTION_KEY_DEVICE_STATUS = "deviceStatus";

    public static final String TAG = "SseH5Dispatcher";

    // ================= 单例 =================
    private static volatile SseH5Dispatcher sInstance;

    /**
     * Lazy singleton using double-checked locking; the volatile field ensures other threads see a
     * fully built instance.
     */
    public static SseH5Dispatcher getInstance() {
        if (sInstance == null) {
            synchronized (SseH5Dispatcher.class) {
                if (sInstance == null) sInstance = new SseH5Dispatcher();
            }
        }
        return sInstance;
    }

    private SseH5Dispatcher() {
        // Runs once, for the single instance, so the @Subscribe onEvent method is registered on
        // the event bus exactly once.
        EventUtils.regist(this);
    }

    // ================= 注册表 =================
    /**
     * connectionKey → (deviceId → List<Observer>)
     * 内层列表为 ArrayList，统一用 synchronized(lock) 保护读写。
     */
    private final Map<String, Map<String, List<Observer>>> observerTable = new ConcurrentHashMap<>();
    private final Object lock = new Object();
    /**
     * Bound to the main looper so that callHandler runs on the UI thread even when pushes start on
     * a background thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // ================= 观察者持有结构 =================
    private static final class Observer {
        /** 弱引用 WebView，避免泄漏 */
        private final java.lang.ref.WeakReference<BridgeWebView> webViewRef;

        Observer(@NonNull BridgeWebView webView, @NonNull String connectionKey, @NonNull String deviceId) {
            this.webViewRef = new java.lang.ref.WeakReference<>(webView);
        }

        /**
         * Returns null once the WebView has been garbage collected; callers treat null as a stale
         * entry to skip or prune.
         */
        @Nullable
        BridgeWebView getWebView() { return webViewRef.get(); }
    }

    // ================= 公开 API =================

    /** 注册观察者 */
    public void addH5Observer(@Nullable BridgeWebView webView,
                              @NonNull String connectionKey,
                              @NonNull String deviceId) {
        // Null or empty arguments are silently ignored.
        if (webView == null || TextUtils.isEmpty(connectionKey) || TextUtils.isEmpty(deviceId)) return;
        synchronized (lock) {
            // Both map levels are created lazily under the lock, so two concurrent first
            // registrations cannot replace each other's maps.
            Map<String, List<Observer>> byDevice = observerTable.get(connectionKey);
            if (byDevice == null) {
                byDevice = new ConcurrentHashMap<>();
                observerTable.put(connectionKey, byDevice);
            }
            List<Observer> list = byDevice.get(deviceId);
            if (list == null) {
                list = new ArrayList<>();
                byDevice.put(deviceId, list);
            }
            // Matches by WebView identity, so one page is stored at most once per key and device;
            // a repeat registration still gets a fresh snapshot push.
            for (Observer o : list) {
                if (o.getWebView() == webView) {
                    debugLog("observer already exists, deviceId=" + deviceId);
                    // 已存在也推一次快照
                    pushOnlineSnapshot(webView, deviceId);
                    return;
                }
            }
            list.add(new Observer(webView, connectionKey, deviceId));
            debugLog("addH5Observer key=" + connectionKey + " deviceId=" + deviceId + " observers=" + list.size());
        }
        // 注册后立即推送当前连接状态
        pushOnlineSnapshot(webView, deviceId);
    }

    /** 推送当前在线状态快照 */
    public void pushOnlineSnapshot(@Nullable BridgeWebView webView, @NonNull String deviceId) {
        // Works for any WebView, registered or not; the online flag comes from the device lookup
        // and "data" stays empty.
        if (webView == null || TextUtils.isEmpty(deviceId)) return;
        String onlineStr = resolveOnline(deviceId);
        JSONObject sseData = new JSONObject();
        try {
            sseData.put("deviceId", deviceId);
            sseData.put("messageType", MESSAGE_TYPE_ONLINE_STATE);
            sseData.put("data", "");
        } catch (JSONException ignored) { }
        pushToH5(webView, onlineStr, sseData);
    }

    /** 注销指定观察者（同时清理已回收的 WebView） */
    public void removeH5Observer(@Nullable BridgeWebView webView,
                                 @NonNull String connectionKey,
                                 @NonNull String deviceId) {
        if (webView == null || TextUtils.isEmpty(connectionKey) || TextUtils.isEmpty(deviceId)) return;
        synchronized (lock) {
            Map<String, List<Observer>> byDevice = observerTable.get(connectionKey);
            if (byDevice == null) return;
            List<Observer> list = byDevice.get(deviceId);
            if (list == null) return;
            Iterator<Observer> it = list.iterator();
            while (it.hasNext()) {
                Observer o = it.next();
                // Also drops entries whose WebView was collected, so removal cleans up stale
                // observers as a side effect.
                if (o.getWebView() == null || o.getWebView() == webView) it.remove();
            }
            // Empty lists and empty device maps are removed so that the table holds no empty
            // containers.
            if (list.isEmpty()) byDevice.remove(deviceId);
            if (byDevice.isEmpty()) observerTable.remove(connectionKey);
            debugLog("removeH5Observer key=" + connectionKey + " deviceId=" + deviceId);
        }
    }

    /** 清空该 webView 的所有观察者 */
    public void removeAllObservers(@Nullable BridgeWebView webView) {
        if (webView == null) return;
        synchronized (lock) {
            // Walks every key and device; removal through ConcurrentHashMap iterators is
            // supported, so the maps can be pruned while iterating.
            Iterator<Map.Entry<String, Map<String, List<Observer>>>> kit = observerTable.entrySet().iterator();
            while (kit.hasNext()) {
                Map.Entry<String, Map<String, List<Observer>>> ke = kit.next();
                Map<String, List<Observer>> byDevice = ke.getValue();
                Iterator<Map.Entry<String, List<Observer>>> dit = byDevice.entrySet().iterator();
                while (dit.hasNext()) {
                    Map.Entry<String, List<Observer>> de = dit.next();
                    List<Observer> list = de.getValue();
                    Iterator<Observer> oit = list.iterator();
                    while (oit.hasNext()) {
                        Observer o = oit.next();
                        if (o.getWebView() == null || o.getWebView() == webView) oit.remove();
                    }
                    if (list.isEmpty()) dit.remove();
                }
                if (byDevice.isEmpty()) kit.remove();
            }
            debugLog("removeAllObservers for webView");
        }
    }

    /**
     * 从 SSE 原始 JSON 解析 deviceId / messageType，并透传整段 data 字符串给 H5 的 sseData。
     * messageType 为 PING 时忽略。
     */
    public void dispatchRawSseData(@NonNull String connectionKey, @NonNull String rawSseJson) {
        if (TextUtils.isEmpty(connectionKey) || TextUtils.isEmpty(rawSseJson)) return;
        final String deviceId;
        final String messageType;
        try {
            JSONObject root = new JSONObject(rawSseJson);
            // Missing fields become "", so JSON without a deviceId is dropped by the check below
            // rather than throwing.
            deviceId = root.optString("deviceId", "");
            messageType = root.optString("messageType", "");
        } catch (JSONException e) {
            debugLog("raw SSE data is not JSON, skip H5 push");
            return;
        }
        // PING keep-alives are skipped in any letter case; an empty messageType is still
        // forwarded.
        if ("PING".equalsIgnoreCase(messageType)) return;
        if (TextUtils.isEmpty(deviceId)) return;

        // The copy lets the pushes below run without holding the lock.
        List<Observer> snapshot = snapshotObservers(connectionKey, deviceId);
        if (snapshot.isEmpty()) return;

        JSONObject sseData = new JSONObject();
        try {
            sseData.put("deviceId", deviceId);
            sseData.put("messageType", messageType);
            // Puts the whole raw JSON string into data, not a parsed object; e.g.
            // {"deviceId":"A1","messageType":"TEMP"} yields sseData {deviceId:"A1",
            // messageType:"TEMP", data:"{\"deviceId\":\"A1\",...}"} and the page must parse data
            // itself.
            sseData.put("data", rawSseJson);
        } catch (JSONException e) {
            debugLog("build sseData failed: " + e.getMessage());
            return;
        }

        // Looked up once and shared by every observer of this message.
        String onlineStr = resolveOnline(deviceId);
        for (Observer o : snapshot) {
            BridgeWebView wv = o.getWebView();
            if (wv == null) continue;
            pushToH5(wv, onlineStr, sseData);
        }
    }

    // ================= 事件订阅 =================

    /** deviceStatus 连接状态变化 → 推给观察者 */
    @Subscribe
    public void onEvent(DeviceConnectionChangedEvent event) {
        // Only observers registered under the "deviceStatus" key receive connection changes.
        if (event == null || event.device == null) return;
        String deviceId = event.device.getID();
        if (TextUtils.isEmpty(deviceId)) return;

        List<Observer> snapshot = snapshotObservers(CONNECTION_KEY_DEVICE_STATUS, deviceId);
        if (snapshot.isEmpty()) return;

        // Uses the event's own flag rather than resolveOnline, so the page sees the state carried
        // by this event.
        String onlineStr = event.isConnected ? "1" : "0";
        JSONObject sseData = new JSONObject();
        try {
            sseData.put("deviceId", deviceId);
            sseData.put("messageType", MESSAGE_TYPE_ONLINE_STATE);
            sseData.put("data", "");
        } catch (JSONException ignored) { }

        for (Observer o : snapshot) {
            BridgeWebView wv = o.getWebView();
            if (wv == null) continue;
            pushToH5(wv, onlineStr, sseData);
        }
    }

    // ================= 内部工具 =================

    private static String resolveOnline(String deviceId) {
        // A device that lookupChild cannot find counts as offline, "0".
        IDevice device = Plat.deviceService.lookupChild(deviceId);
        if (device == null) return "0";
        return device.isConnected() ? "1" : "0";
    }

    @NonNull
    private List<Observer> snapshotObservers(@NonNull String connectionKey, @NonNull String deviceId) {
        synchronized (lock) {
            Map<String, List<Observer>> byDevice = observerTable.get(connectionKey);
            if (byDevice == null) return new ArrayList<>();
            List<Observer> list = byDevice.get(deviceId);
            if (list == null || list.isEmpty()) return new ArrayList<>();
            Iterator<Observer> it = list.iterator();
            while (it.hasNext()) {
                // Stale observers are pruned on every read, which keeps lists from growing with
                // dead pages.
                if (it.next().getWebView() == null) it.remove();
            }
            if (list.isEmpty()) {
                // Only the device entry is dropped here; an empty connection-key map can remain
                // until a removal call cleans it.
                byDevice.remove(deviceId);
                return new ArrayList<>();
            }
            // Returns a copy so callers can iterate while other threads change the live list.
            return new ArrayList<>(list);
        }
    }

    private void pushToH5(@NonNull final BridgeWebView webView, @Nullable String onlineStr, @Nullable JSONObject sseData) {
        JSONObject payload = new JSONObject();
        try {
            // Final payload shape is {"online":"1"|"0","sseData":{...}}; a null online string
            // falls back to "0" and a null sseData becomes JSON null.
            payload.put("online", onlineStr != null ? onlineStr : "0");
            payload.put("sseData", sseData != null ? sseData : JSONObject.NULL);
        } catch (JSONException e) {
            debugLog("build payload failed: " + e.getMessage());
            return;
        }
        // Serialized before posting, so the task sends a fixed string even if sseData is changed
        // later.
        final String jsonPayload = payload.toString();
        debugLog("push sseOnDeviceStateInfo: " + jsonPayload);

        Runnable task = () -> {
            try {
                webView.callHandler(HANDLER_SSE_ON_DEVICE_STATE_INFO, jsonPayload, null);
            } catch (Exception e) {
                debugLog("callHandler failed: " + e.getMessage());
            }
        };
        // Runs at once on the main thread and is posted otherwise; exceptions from callHandler are
        // logged and swallowed so that one failing page does not stop pushes to the others.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /** 调试日志（当前不输出） */
    private static void debugLog(String msg) {
    }
}
