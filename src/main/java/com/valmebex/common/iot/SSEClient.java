/*
 * Keeps one server-sent-events connection open, forwards each message to the app and reconnects
 * with backoff. Connect, disconnect and reconnect requests are posted to the main-thread handler
 * and change shared state under connectionLock, while the OkHttp listener callbacks take the same
 * lock and compare their EventSource with currentEventSource so callbacks from a cancelled
 * connection are dropped. A connect cancels the old source and creates the new one 300 ms later in
 * PendingConnectRunnable; a close or failure schedules ReconnectRunnable unless disconnect was
 * called or the server answered 401, 403 or 404.
 */
package com.valmebex.common.iot;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elsaria.plat.pojos.device.AbsDevice;
import com.elsaria.plat.pojos.device.IDevice;
import com.elsaria.plat.services.DeviceService;
import com.elsaria.utils.EventUtils;
import com.elsaria.utils.JsonUtils;
import com.valmebex.roki.jetpack.model.RetrofitManager;
import com.valmebex.roki.ui.activity3.device.base.viewmodel.DeviceUpgradeProgressTracker;
import com.valmebex.roki.ui.manage.SseH5Dispatcher;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

public class SSEClient {
    public static final String TAG = "SSEClient";

    /**
     * volatile so the double-checked locking in getInstance does not hand out a partly built
     * instance.
     */
    private static volatile SSEClient mInstance;
    /**
     * The one live source; null when idle, from a cancel until PendingConnectRunnable runs, and
     * after close or failure. It is set as soon as the request is issued, before onOpen, and that
     * is what isConnected reports.
     */
    private EventSource currentEventSource;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True from the moment a connect or reconnect is scheduled until onOpen, onClosed, onFailure,
     * disconnect, or the manual-disconnect or empty-URL skip in PendingConnectRunnable clears it;
     * immediatelyQuery reads it.
     */
    private final AtomicBoolean isConnecting = new AtomicBoolean(false);
    private final Runnable reconnectRunnable = new ReconnectRunnable();
    private final Runnable pendingConnectRunnable = new PendingConnectRunnable();
    /**
     * Set by disconnect and cleared only by a connect with forceReconnect true, so after
     * disconnect a plain connectOkhttpSSE(url) reaches PendingConnectRunnable and is skipped
     * there.
     */
    private final AtomicBoolean isManualDisconnect = new AtomicBoolean(false);
    private final Object connectionLock = new Object();

    // OkHttpClient 实例，添加拦截器和超时设置
    private final OkHttpClient okHttpClient;

    // 基础重连间隔（毫秒）
    private static final long INITIAL_RECONNECT_DELAY = 2000L;
    private static final long MAX_RECONNECT_DELAY = 10000L;
    /**
     * Doubled after each ReconnectRunnable run and capped: 2000, 4000, 8000, then 10000 ms; onOpen
     * resets it to 2000.
     */
    private long currentReconnectDelay = INITIAL_RECONNECT_DELAY;
    private static final long RECONNECT_AFTER_CANCEL_DELAY_MS = 300L;
    private String lastUrl = "";
    /**
     * Incremented only when an existing source is cancelled; PendingConnectRunnable compares it
     * with pendingConnectGeneration so a connect planned before a later cancel does not run.
     */
    private volatile long connectionGeneration = 0L;
    private long pendingConnectGeneration = -1L;


    /**
     * Derives from the shared auth-aware client so its settings are reused, then adds the header
     * interceptor. Automatic retry is off so reconnects come only from scheduleReconnect, and the
     * one-minute read timeout means a stream silent for a minute fails into onFailure and is
     * reconnected.
     */
    private SSEClient() {

        // 创建 OkHttpClient 实例，添加拦截器和超时配置
        okHttpClient = RetrofitManager.INSTANCE.getAuthAwareOkHttpClient().newBuilder()
                .addInterceptor(RetrofitManager.INSTANCE.addHeaderInterceptor())
                .connectTimeout(10, TimeUnit.SECONDS) // 连接超时 10 秒
                .readTimeout(1, TimeUnit.MINUTES) // 读取超时 1 分钟（SSE 需要长连接）
                .retryOnConnectionFailure(false) // 禁用自动重试，由我们自己控制重连逻辑
                .build();
    }

    // 单例模式获取实例
    public static SSEClient getInstance() {
        // The outer unsynchronised check skips the lock once the instance exists; the inner one
        // stops two threads from both creating it.
        if (mInstance == null) {
            synchronized (SSEClient.class) {
                if (mInstance == null) {
                    mInstance = new SSEClient();
                }
            }
        }
        return mInstance;
    }

    public void connectOkhttpSSE(String url) {
        connectOkhttpSSE(url, false);
    }

    public void connectOkhttpSSE(String url, boolean forceReconnect) {
        Log.i(TAG, (forceReconnect ? " (强制重连)" : "") + "connectOkhttpSSE: " + url);
        SSEClientDebugLog.log("connectOkhttpSSE forceReconnect=" + forceReconnect + " connected=" + isConnected() + " url=" + url);

        // 前置校验（参数合法性）
        if (url == null || url.isEmpty()) {
            Log.e(TAG, "无效的URL");
            return;
        }
        // All connection changes run on the main looper, so requests from any thread are applied
        // one at a time in posting order.
        mainHandler.post(() -> connectInternal(url, forceReconnect));
    }

    private void connectInternal(String url, boolean forceReconnect) {
        synchronized (connectionLock) {
            SSEClientDebugLog.log("connectInternal forceReconnect=" + forceReconnect
                    + " gen=" + connectionGeneration
                    + " hasEventSource=" + (currentEventSource != null)
                    + " isManualDisconnect=" + isManualDisconnect.get());
            // A repeat request for the URL already held is ignored unless forced, so only a URL
            // change or a forced call replaces a live source.
            if (!forceReconnect && url.equals(lastUrl) && currentEventSource != null) {
                Log.i(TAG, "已存在相同URL的活动连接，忽略请求");
                SSEClientDebugLog.log("connectInternal skipped: same active connection");
                return;
            }

            // Dropping both runnables means a second connect within the 300 ms window replaces the
            // first: only the newest URL is connected, and a pending backoff reconnect is
            // abandoned.
            mainHandler.removeCallbacks(reconnectRunnable);
            mainHandler.removeCallbacks(pendingConnectRunnable);

            lastUrl = url;
            // 确保手动断开标志被重置
            if (forceReconnect) {
                isManualDisconnect.set(false);
            }

            // The new source is not created here; after cancelling the old one, creation is
            // deferred to PendingConnectRunnable, which runs only if the generation recorded next
            // is still current.
            cancelCurrentEventSourceLocked();
            isConnecting.set(true);
            pendingConnectGeneration = connectionGeneration;
            Log.i(TAG, "计划 " + RECONNECT_AFTER_CANCEL_DELAY_MS + "ms 后建立SSE连接, gen=" + pendingConnectGeneration + ", url=" + url);
            mainHandler.postDelayed(pendingConnectRunnable, RECONNECT_AFTER_CANCEL_DELAY_MS);
        }
    }

    /**
     * 主动断开连接
     */
    public void disconnect() {
        SSEClientDebugLog.logWithStack("disconnect requested");
        mainHandler.post(() -> {
            synchronized (connectionLock) {
                mainHandler.removeCallbacks(reconnectRunnable);
                mainHandler.removeCallbacks(pendingConnectRunnable);
                // The flag also stops any later scheduleReconnect and PendingConnectRunnable from
                // connecting until a forced connect clears it.
                isManualDisconnect.set(true);
                cancelCurrentEventSourceLocked("disconnect");
                isConnecting.set(false);
                // 不重置 isManualDisconnect 为 false，确保手动断开后不会自动重连
                // 只有在强制重连时才会重置
            }
        });
    }

    /** 在 connectionLock 内调用，统一递增 gen 并取消当前连接。 */
    private void cancelCurrentEventSourceLocked() {
        cancelCurrentEventSourceLocked("connectInternal");
    }

    private void cancelCurrentEventSourceLocked(String reason) {
        if (currentEventSource != null) {
            // The generation moves only when a source actually exists; with nothing to cancel it
            // stays the same.
            connectionGeneration++;
            Log.i(TAG, "取消当前SSE连接, gen=" + connectionGeneration);
            SSEClientDebugLog.logWithStack("cancel EventSource reason=" + reason + " newGen=" + connectionGeneration + " eventSource=" + currentEventSource);
            EventSource oldEventSource = currentEventSource;
            // Clearing the field before cancel() means any onClosed or onFailure the cancelled
            // source delivers fails the identity check and is dropped, so a deliberate cancel does
            // not trigger a reconnect.
            currentEventSource = null;
            oldEventSource.cancel();
        }
    }

    /** 计划重连（带间隔）。 */
    private void scheduleReconnect() {
        mainHandler.post(() -> {
            // The manual-disconnect and live-source checks are made here on the main thread,
            // because disconnect or a new connect may have run between the callback that asked for
            // a reconnect and this post.
            synchronized (connectionLock) {
                // 手动断开或已有连接时不触发重连
                if (!isManualDisconnect.get() && currentEventSource == null) {
                    Log.i(TAG, "计划 " + currentReconnectDelay + "ms 后重连");
                    SSEClientDebugLog.log("scheduleReconnect delay=" + currentReconnectDelay + " gen=" + connectionGeneration);
                    mainHandler.removeCallbacks(reconnectRunnable);
                    mainHandler.postDelayed(reconnectRunnable, currentReconnectDelay);
                    // The connection counts as in progress during the backoff wait, so
                    // immediatelyQuery holds off until a later open, close or failure clears the
                    // flag.
                    isConnecting.set(true);
                } else {
                    SSEClientDebugLog.log("scheduleReconnect skipped manualDisconnect=" + isManualDisconnect.get() + " hasEventSource=" + (currentEventSource != null));
                }
            }
        });
    }

    private void queryAllSseDeviceProperties() {
        // Includes sub-devices; only devices flagged as SSE devices are asked for a full property
        // query.
        for (IDevice device : DeviceService.getInstance().queryAllIncludeSubset()) {
            if (!device.isIotSseDevice()) continue;

            Log.i(TAG, "SSE连接成功后，轮询接口的设备: " + device.getID());
            device.iotAllPropertyQuery();
        }
    }

    // 重连操作
    private class ReconnectRunnable implements Runnable {
        @Override
        public void run() {
            Log.i(TAG, "执行重连: " + lastUrl);
            SSEClientDebugLog.log("ReconnectRunnable fire delay=" + currentReconnectDelay + " url=" + lastUrl);
            // Forced, so it bypasses the same-URL check and clears isManualDisconnect; the source
            // itself is still created 300 ms later. The delay is doubled after this attempt, so it
            // sets the wait before the next one.
            connectInternal(lastUrl, true);

            // 指数级增加下次重连间隔（最多 MAX_RECONNECT_DELAY）
            currentReconnectDelay = Math.min(currentReconnectDelay * 2, MAX_RECONNECT_DELAY);
        }
    }

    private class PendingConnectRunnable implements Runnable {
        @Override
        public void run() {
            synchronized (connectionLock) {
                if (isManualDisconnect.get()) {
                    SSEClientDebugLog.log("PendingConnect skipped: manual disconnect");
                    isConnecting.set(false);
                    return;
                }
                // Guards against a connect planned before the latest cancel; unlike the other
                // skips it leaves isConnecting unchanged.
                if (pendingConnectGeneration != connectionGeneration) {
                    Log.i(TAG, "跳过过期SSE连接请求, pendingGen=" + pendingConnectGeneration + ", currentGen=" + connectionGeneration);
                    SSEClientDebugLog.log("PendingConnect skipped: stale gen pending=" + pendingConnectGeneration + " current=" + connectionGeneration);
                    return;
                }
                if (lastUrl.isEmpty()) {
                    SSEClientDebugLog.log("PendingConnect skipped: empty url");
                    isConnecting.set(false);
                    return;
                }
                Log.i(TAG, "开始建立SSE连接: " + lastUrl + ", gen=" + connectionGeneration);
                SSEClientDebugLog.log("PendingConnect creating EventSource gen=" + connectionGeneration + " url=" + lastUrl);
                Request request = new Request.Builder().url(lastUrl).build();
                // A new factory and listener are built per attempt; newEventSource starts the
                // request at once, and the listener checks its callbacks against this object.
                EventSource.Factory factory = EventSources.createFactory(okHttpClient);
                currentEventSource = factory.newEventSource(request, new SSEClientEventListener());
                SSEClientDebugLog.log("PendingConnect EventSource created " + currentEventSource);
            }
        }
    }

    /** 检查是否已连接。 */
    public boolean isConnected() {
        synchronized (connectionLock) {
            return currentEventSource != null;
        }
    }

    /** 获取当前连接的URL。 */
    public String getCurrentUrl() {
        synchronized (connectionLock) {
            return lastUrl;
        }
    }

    /**
     * Releases the response of a source whose result is being discarded; null is allowed because
     * onFailure may have no response.
     */
    private static void closeQuietly(Response response) {
        if (response != null) {
            SSEClientDebugLog.log("closeQuietly response code=" + response.code());
            response.close();
        }
    }

    // SSE事件监听回调
    private class SSEClientEventListener extends EventSourceListener {
        @Override
        public void onOpen(EventSource eventSource, Response response) {
            synchronized (connectionLock) {
                // A late open from a replaced source is closed and ignored, so it neither resets
                // the backoff nor triggers a property query.
                if (eventSource != currentEventSource) {
                    SSEClientDebugLog.log("onOpen stale eventSource=" + eventSource + " current=" + currentEventSource);
                    closeQuietly(response);
                    return;
                }
            }
            Log.i(TAG, "SSE连接成功，状态码: " + response.code());
            SSEClientDebugLog.log("onOpen success code=" + response.code() + " gen=" + connectionGeneration);
            isConnecting.set(false);
            currentReconnectDelay = INITIAL_RECONNECT_DELAY; // 重置重连间隔

            // Runs after every successful open, including reconnects, so each SSE device's full
            // properties are requested afresh.
            queryAllSseDeviceProperties();
        }

        @Override
        public void onEvent(EventSource eventSource, String id, String type, String data) {
            // Empty payloads are dropped before taking the lock; events from a replaced source are
            // dropped after it.
            if (data == null || data.isEmpty()) {
                return;
            }
            synchronized (connectionLock) {
                if (eventSource != currentEventSource) {
                    return;
                }
            }

            // 接收并处理SSE消息
            Log.i(TAG, "收到SSE消息: " + data);
            // The same raw JSON goes, in this order, to the event bus, the OTA-flag and
            // battery-level parsers (each parsing it separately), and then to the H5 dispatcher as
            // deviceStatus.
            EventUtils.postEvent(new IotSseEvent(data));
            applySseOtaFlag(data);
            applySseBatteryLevel(data);

            // SSE 推送的是 IoT properties 同一份包体，直接转发给 H5
            SseH5Dispatcher.getInstance().dispatchRawSseData("deviceStatus", data);

        }

        @Override
        public void onClosed(EventSource eventSource) {
            Log.w(TAG, "SSE连接已关闭");
            boolean shouldReconnect;
            synchronized (connectionLock) {
                if (eventSource != currentEventSource) {
                    SSEClientDebugLog.log("onClosed stale eventSource=" + eventSource + " current=" + currentEventSource);
                    return;
                }
                // Clearing the source lets scheduleReconnect pass its currentEventSource == null
                // check; the manual-disconnect flag is read under the lock so it matches this
                // moment.
                currentEventSource = null;
                isConnecting.set(false);
                // 检查是否为手动断开，如果是则不触发自动重连
                shouldReconnect = !isManualDisconnect.get();
            }
            SSEClientDebugLog.log("onClosed shouldReconnect=" + shouldReconnect + " gen=" + connectionGeneration);
            if (shouldReconnect) {
                scheduleReconnect();
            }
        }

        @Override
        public void onFailure(EventSource eventSource, Throwable t, Response response) {
            boolean shouldReconnect;
            synchronized (connectionLock) {
                if (eventSource != currentEventSource) {
                    SSEClientDebugLog.log("onFailure stale eventSource=" + eventSource + " current=" + currentEventSource + " err=" + (t == null ? "null" : t.getMessage()));
                    closeQuietly(response);
                    return;
                }
                currentEventSource = null;
                isConnecting.set(false);
                // 检查是否为手动断开，如果是则不触发自动重连
                shouldReconnect = !isManualDisconnect.get();
            }
            closeQuietly(response);
            SSEClientDebugLog.log("onFailure shouldReconnect=" + shouldReconnect
                    + " gen=" + connectionGeneration
                    + " httpCode=" + (response == null ? "null" : response.code())
                    + " err=" + (t == null ? "null" : t.getMessage()));
            if (t != null) {
                SSEClientDebugLog.logError("onFailure detail", t);
            }

            // SSE 长连接读取失败：上报诊断埋点
            try {
                java.util.HashMap<String, String> extras = new java.util.HashMap<>();
                if (t != null && t.getMessage() != null) {
                    String msg = t.getMessage();
                    // The error text is cut to 256 characters before being reported.
                    if (msg.length() > 256) {
                        msg = msg.substring(0, 256);
                    }
                    extras.put("err_msg", msg);
                }
                if (response != null) {
                    extras.put("http_code", String.valueOf(response.code()));
                }
                // Any exception from reporting is swallowed so the reconnect decision below still
                // runs.
                com.valmebex.roki.tls.RokiTrace.INSTANCE.track(
                        "diag",
                        "sse_read_status_fail",
                        "error",
                        null,
                        "SSEClient",
                        extras
                );
            } catch (Throwable ignored) {
                // 埋点失败不能影响 SSE 重连
            }

            // Only a failure that is not an IOException and has a response is checked for status:
            // 401, 403 and 404 return without scheduling a reconnect, leaving the client idle
            // until the next connect call; an IOException reconnects whatever the response.
            if (t instanceof java.io.IOException) {
                Log.e(TAG, "网络错误: " + t.getMessage());
            } else if (response != null) {
                int code = response.code();
                Log.e(TAG, "服务器错误: HTTP " + code);
                if (code == 401 || code == 403 || code == 404) {
                    return;
                }
            } else {
                if (t != null) {
                    Log.e(TAG, "未知错误", t);
                }
            }

            if (shouldReconnect) {
                scheduleReconnect();
            } else {
                Log.i(TAG, "手动断开，未触发重连");
            }
        }
    }

    /**
     * 解析 SSE 的 otaFlag（0-4）并更新设备，变化时通知 DeviceUpgradeProgressTracker。
     */
    private void applySseOtaFlag(String data) {
        try {
            IotPropertiesBean bean = JsonUtils.json2Pojo(data, IotPropertiesBean.class);
            if (bean == null || bean.getDeviceId() == null || bean.getData() == null) {
                return;
            }
            // otaFlag may arrive as a number or as text; text such as " 3 " is trimmed and parsed,
            // non-numeric text throws and is logged, and values outside 0 to 4 are ignored.
            Object raw = bean.getData().get("otaFlag");
            if (raw == null) {
                return;
            }
            int flag;
            if (raw instanceof Number) {
                flag = ((Number) raw).intValue();
            } else {
                flag = Integer.parseInt(String.valueOf(raw).trim());
            }
            if (flag < 0 || flag > 4) {
                return;
            }
            IDevice device = DeviceService.getInstance().lookupChild(bean.getDeviceId());
            if (!(device instanceof AbsDevice)) {
                return;
            }
            AbsDevice abs = (AbsDevice) device;
            // Only a change is stored and reported, and the tracker call is posted to the main
            // thread.
            if (abs.getSseOtaFlag() == flag) {
                return;
            }
            abs.setSseOtaFlag(flag);
            final int finalFlag = flag;
            mainHandler.post(() -> DeviceUpgradeProgressTracker.onSseOtaFlag(bean.getDeviceId(), finalFlag));
        } catch (Exception e) {
            Log.w(TAG, "parse otaFlag failed", e);
        }
    }

    /**
     * 解析 SSE 上报的 batteryLevel（0-100）并同步到 AbsDevice.batteryLevel。
     */
    private void applySseBatteryLevel(String data) {
        try {
            IotPropertiesBean bean = JsonUtils.json2Pojo(data, IotPropertiesBean.class);
            if (bean == null || bean.getDeviceId() == null || bean.getData() == null) {
                return;
            }
            Object raw = bean.getData().get("batteryLevel");
            if (raw == null) {
                return;
            }
            int level;
            if (raw instanceof Number) {
                level = ((Number) raw).intValue();
            } else {
                level = Integer.parseInt(String.valueOf(raw).trim());
            }
            // Out-of-range levels are clamped rather than dropped: 120 becomes 100 and -5 becomes
            // 0. Only the device field changes; nothing is notified.
            if (level < 0) level = 0;
            if (level > 100) level = 100;
            IDevice device = DeviceService.getInstance().lookupChild(bean.getDeviceId());
            if (!(device instanceof AbsDevice)) {
                return;
            }
            AbsDevice abs = (AbsDevice) device;
            if (abs.getBatteryLevel() == level) {
                return;
            }
            abs.setBatteryLevel(level);
        } catch (Exception e) {
            Log.w(TAG, "parse batteryLevel failed", e);
        }
    }

    public void immediatelyQuery() {
        // Skipped while a connect or backoff is pending, since a successful onOpen queries all
        // devices itself; with no connection at all the flag is false, so the query still runs.
        if (!isConnecting.get()) {
            queryAllSseDeviceProperties();
        }
    }
}
