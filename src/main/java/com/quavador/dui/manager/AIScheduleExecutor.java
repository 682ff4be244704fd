/*
 * Runs delayed tasks on a scheduled pool of daemon threads and hands back a numeric id for each
 * task, which killTimerById uses to cancel it. Ids come from a per-instance counter and map to
 * their futures in a concurrent map. getInstance lazily builds a shared two-thread instance. After
 * release, schedule returns -1 and killTimerById returns false, and the next getInstance builds a
 * fresh instance.
 */
package com.quavador.dui.manager;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 延迟调度回调管理，通过release关闭
 * */
public class AIScheduleExecutor implements ThreadFactory {

    public static volatile AIScheduleExecutor mInstance;
    public ScheduledExecutorService mScheduleExecutor;
    public AtomicLong mAtomicLong = new AtomicLong();
    private final AtomicLong mThreadCount = new AtomicLong();
    public Map<Long, ScheduledFuture> mScheduleIdMap = new ConcurrentHashMap<>();

    public static AIScheduleExecutor getInstance() {
        if (null == mInstance) {
            synchronized (AIScheduleExecutor.class) {
                if (null == mInstance) {
                    mInstance = new AIScheduleExecutor();
                }
            }
        }
        return mInstance;
    }

    public AIScheduleExecutor() {
        this(2);
    }

    public AIScheduleExecutor(int num) {
        mScheduleExecutor = new ScheduledThreadPoolExecutor(num, this);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread tr = Executors.defaultThreadFactory().newThread(runnable);
        tr.setName(String.format("dds-scheduled-pool-%d",
                mThreadCount.incrementAndGet()));
        // Daemon threads do not keep the JVM alive, so pending tasks are dropped if only these
        // threads remain.
        tr.setDaemon(true);
        return tr;
    }

    public synchronized void release() {
        if (null != mScheduleExecutor && !mScheduleExecutor.isShutdown()) {
            // By default ScheduledThreadPoolExecutor still runs already-delayed tasks after
            // shutdown(); clearing the map afterwards means those tasks can no longer be cancelled
            // by id.
            mScheduleExecutor.shutdown();
        }
        mScheduleIdMap.clear();
        mScheduleExecutor = null;
        mInstance = null;
    }

    public synchronized Long schedule(Runnable runnable, long delayTime) {
        return schedule(runnable, delayTime, TimeUnit.MILLISECONDS);
    }

    public synchronized Long schedule(Runnable runnable, long delayTime, TimeUnit timeUnit) {
        if (null == mScheduleExecutor) {
            return (long) -1;
        }
        ScheduledFuture future = mScheduleExecutor.schedule(runnable, delayTime, timeUnit);
        // Ids start at 1 and rise by one per call, so the first two calls return 1 and 2. The
        // increment and the read both happen under the instance lock, so the returned value is the
        // id just stored.
        mScheduleIdMap.put(mAtomicLong.incrementAndGet(), future);
        return mAtomicLong.get();
    }

    public synchronized boolean killTimerById(Long scheduleId) {
        if (null == mScheduleExecutor) {
            return false;
        }
        Log.d("AI-AIScheduleExecutor", "" + scheduleId);
        // 遍历所有key
        for (Long key : mScheduleIdMap.keySet()) {
            if (key.longValue() == scheduleId.longValue()) {
                ScheduledFuture future = mScheduleIdMap.get(key);
                mScheduleIdMap.remove(scheduleId);
                Log.d("AI-AIScheduleExecutor", "future.cancel -> " + key);
                return future.cancel(true);
            }
        }
        return false;
    }

}
