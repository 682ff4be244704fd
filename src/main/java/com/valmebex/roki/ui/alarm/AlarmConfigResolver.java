/*
 * Turns a device alarm code into a displayable AlarmInfo by asking the cloud for its message
 * configuration, with all cache and queue state kept on the main thread. resolve captures the
 * occurrence time and posts resolveOnMain, which builds a key, serves fresh cache hits, or
 * registers the caller as a waiter and starts one cloud call per key while none is in flight.
 * Network callbacks post back to the main thread, where handleResponse caches usable data and
 * flushPending builds an AlarmInfo for each waiter from the shared data. Every result, including
 * null for bad input or failure, reaches the callback through a further post.
 */
package com.valmebex.roki.ui.alarm;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.elsaria.Callback;
import com.elsaria.plat.io.cloud.CloudHelper;
import com.elsaria.plat.io.cloud.Reponses;
import com.elsaria.plat.pojos.device.IDevice;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 告警配置云查询入口。
 *
 * 工作流程：
 * 1. 命中本地内存缓存（key = dt/dc_alarmCode_eventType_subDeviceType）且未过期则直接回调。
 * 2. 否则入队等待；同 key 已有进行中的请求时共享其结果，不再重复发起云请求。
 * 3. 有告警码或告警级别的数据回填到缓存，并对所有等待同一 key 的回调统一下发。
 * 4. 应用回到前台时清空缓存。
 */
public final class AlarmConfigResolver {

    public interface ResolveCallback {
        /** 解析完成后在主线程回调。 */
        void onResolved(AlarmInfo alert);
    }

    /**
     * The maps below are plain HashMaps touched only from runnables posted to this handler or from
     * the process lifecycle observer, both on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** 已成功拿到的告警数据缓存。 */
    private static final Map<String, AlarmMessageData> alarmCache = new HashMap<>();
    /**
     * Epoch-millis insert time per cached key, kept in step with alarmCache; a key with no time
     * counts as stale.
     */
    private static final Map<String, Long> alarmCacheTime = new HashMap<>();
    /**
     * Entries older than one minute are dropped on the next lookup, not by a timer.
     */
    private static final long CACHE_TTL_MS = 60_000L;

    /** 同 key 的并发等待者合并到一次云请求中。 */
    private static final Map<String, List<Pending>> pendingRequests = new HashMap<>();

    /**
     * Guards the one-time observer registration; read and written only on the main thread.
     */
    private static boolean cacheInvalidationRegistered;
    private AlarmConfigResolver() {}

    public static void resolve(IDevice device,
                               int alarmCode,
                               int eventType,
                               ResolveCallback cb) {
        resolve(device, alarmCode, eventType, null, cb);
    }

    /**
     * 解析告警码。
     *
     * @param subDeviceType 显式指定子设备类型，可为 null
     */
    public static void resolve(IDevice device,
                               int alarmCode,
                               int eventType,
                               Integer subDeviceType,
                               ResolveCallback cb) {
        // Without a callback nothing can be reported, so the call does nothing.
        if (cb == null) return;
        // A null device or non-positive code is answered with null at once, touching neither cache
        // nor network.
        if (device == null || alarmCode <= 0) {
            deliver(null, cb);
            return;
        }

        // Captured before the post, so the reported time is when resolve was called, not when the
        // main thread ran it.
        final Date occurTime = new Date();
        MAIN.post(() -> resolveOnMain(device, alarmCode, eventType, subDeviceType, occurTime, cb));
    }

    /** 清理静态缓存。 */
    public static void clearCache() {
        // Posted so clearing runs on the lookup thread; in-flight requests are untouched and still
        // cache their results when they return.
        MAIN.post(() -> {
            alarmCache.clear();
            alarmCacheTime.clear();
        });
    }

    private static void resolveOnMain(IDevice device,
                               int alarmCode,
                               int eventType,
                               Integer subDeviceType,
                                      Date occurTime,
                                      ResolveCallback cb) {
        // Registered lazily on the first main-thread lookup.
        registerCacheInvalidationIfNeeded();
        // dt is preferred over dc for both key and query; a device with neither gets null.
        String dc = !TextUtils.isEmpty(device.getDt()) ? device.getDt() : device.getDc();
        if (TextUtils.isEmpty(dc)) { deliver(null, cb); return; }

        String alarmCodeStr = String.valueOf(alarmCode);
        String suffix = subDeviceType == null ? "" : String.valueOf(subDeviceType);
        // e.g. dt X1, code 20, event type 1 and no sub-device type give X1_20_1_, distinct from
        // X1_20_1_32 with sub-device type 32.
        String key = dc + "_" + alarmCodeStr + "_" + eventType + "_" + suffix;

        // 命中缓存
        AlarmMessageData cached = alarmCache.get(key);
        if (cached != null) {
            if (isAlarmCacheFresh(key)) {
                deliver(buildInfo(cached, device, alarmCode, eventType, occurTime), cb);
                return;
            }
            // A stale entry is removed from both maps and the lookup continues as a miss.
            alarmCache.remove(key);
            alarmCacheTime.remove(key);
        }

        // 入队等待，如果同 key 已有进行中的请求则共享结果
        Pending pending = new Pending(device, alarmCode, eventType, occurTime, cb);
        List<Pending> waiters = pendingRequests.get(key);
        // A request for this key is already in flight, so this caller only waits for its result.
        if (waiters != null) {
            waiters.add(pending);
            return;
        }
        waiters = new ArrayList<>();
        waiters.add(pending);
        pendingRequests.put(key, waiters);

        final String finalKey = key;
        // Both callbacks post to MAIN before touching the maps, so they work whichever thread the
        // cloud helper calls them on.
        CloudHelper.getAlarmMessage(dc, alarmCodeStr, eventType, subDeviceType,
                new Callback<Reponses.AlarmMessageResponse>() {
                    @Override
                    public void onSuccess(Reponses.AlarmMessageResponse response) {
                        MAIN.post(() -> handleResponse(finalKey, response == null ? null : response.data));
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // On failure nothing is cached and every waiter gets null, so the next
                        // resolve for this key asks the cloud again.
                        MAIN.post(() -> flushPending(finalKey, null));
                    }
                });
    }

    private static boolean isAlarmCacheFresh(String key) {
        Long cachedAt = alarmCacheTime.get(key);
        // The age test is inclusive: an entry cached 60000 ms ago is fresh, one cached 60001 ms
        // ago is not.
        return cachedAt != null && System.currentTimeMillis() - cachedAt <= CACHE_TTL_MS;
    }

    private static boolean isCacheableAlarmData(AlarmMessageData data) {
        if (data == null) return false;
        // Data with only a title or body but an empty code and a null or zero level is not cached,
        // so it is fetched again every time.
        return !TextUtils.isEmpty(data.alarmCode)
                || (data.alarmLevel != null && data.alarmLevel != 0);
    }

    private static void registerCacheInvalidationIfNeeded() {
        if (cacheInvalidationRegistered) return;
        // Set before adding the observer; every later ON_START empties both cache maps.
        cacheInvalidationRegistered = true;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            public void onForeground() {
                alarmCache.clear();
                alarmCacheTime.clear();
            }
        });
    }

    private static void handleResponse(String key, AlarmMessageData data) {
        // Caching and flushing are separate: non-cacheable data is still delivered to the current
        // waiters.
        if (isCacheableAlarmData(data)) {
            alarmCache.put(key, data);
            alarmCacheTime.put(key, System.currentTimeMillis());
        }
        flushPending(key, data);
    }

    /** 把同 key 的所有等待者以同一份数据回调下去。 */
    private static void flushPending(String key, AlarmMessageData data) {
        // Removing the list ends the in-flight state for the key, so the next miss starts a new
        // cloud call; a missing list returns quietly.
        List<Pending> waiters = pendingRequests.remove(key);
        if (waiters == null) return;
        for (Pending p : waiters) {
            // Each waiter gets its own AlarmInfo from its own device, code, event type and time,
            // though the data is shared.
            AlarmInfo info = data == null ? null : buildInfo(data, p.device, p.alarmCode, p.eventType, p.occurTime);
            deliver(info, p.cb);
        }
    }

    private static void deliver(AlarmInfo info, ResolveCallback cb) {
        // Always posted, even on the main thread, so callbacks never run inside the caller of
        // resolve.
        MAIN.post(() -> cb.onResolved(info));
    }

    private static AlarmInfo buildInfo(AlarmMessageData data, IDevice device,
                                       int alarmCode, int eventType, Date occurTime) {
        AlarmInfo alert = new AlarmInfo();
        alert.device = device;
        alert.occurTime = occurTime != null ? occurTime : new Date();
        alert.alertValue = alarmCode;
        alert.fillWithAlarmData(data, alarmCode);
        // Runs after fillWithAlarmData, so it overrides any device type taken from the data or the
        // device.
        if (eventType == 1 && alarmCode == 20) {
            // 事件类型 1 且告警码 20 时不带设备类型
            alert.alertDeviceType = "";
        }
        return alert;
    }

    /**
     * Per-caller snapshot; the sub-device type is not kept because it is already part of the key
     * the waiter is queued under.
     */
    private static final class Pending {
        final IDevice device;
        final int alarmCode;
        final int eventType;
        final Date occurTime;
        final ResolveCallback cb;

        Pending(IDevice device, int alarmCode, int eventType,
                Date occurTime, ResolveCallback cb) {
            this.device = device;
            this.alarmCode = alarmCode;
            this.eventType = eventType;
            this.occurTime = occurTime;
            this.cb = cb;
        }
    }

}
