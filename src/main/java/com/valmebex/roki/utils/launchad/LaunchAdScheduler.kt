/*
 * Keeps one cached pointer to the launch-ad image URL for the next cold start, and prefetches the
 * ad images it may need. onAiFirstScreenReady (after 1 s) or scheduleHomeFallback (after 10 s)
 * starts one prefetch chain, and whichever reaches schedulePrefetch first wins. runPrefetch
 * fetches the schedule, stores it in LaunchAdCache, downloads images, prunes files and re-picks
 * the URL, all under a shared Mutex. Failed runs retry. Lifecycle transitions re-pick the URL
 * under the same Mutex, once install has registered the observer.
 */
package com.valmebex.roki.utils.launchad

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonArray
import com.elsaria.Callback
import com.elsaria.utils.LogUtils
import com.valmebex.common.io.cloud.Reponses
import com.valmebex.common.io.cloud.RokiRestHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * "下一冷启动开屏" 的预取调度链路。
 *
 * 预取触发时机（无论哪种，只跑一次）：
 *   ① AI 首屏就绪 → 延迟 AI_DELAY_MS
 *   ② 主页停留 HOME_FALLBACK_MS 后仍未触发 → 兜底
 *
 * install()：初始化缓存目录并挂上 ProcessLifecycleOwner 监听；前后台切换时刷新下一冷启 url。
 *
 * prefetch 内部两件事：
 *   - 拉 schedule → 全量下图 → removeExpired → 孤儿清理
 *   - 下完后调 prepareNextColdStartLocked 决出下一冷启 url
 *
 * 补发机制：拉列表或下图失败 → RETRY_INTERVAL_MS 后补发一次 prefetch，最多 MAX_RETRY_TIMES 次。
 * Mutex 串行保证多触发源不并发。
 */
object LaunchAdScheduler : LifecycleObserver {

    private const val TAG = "LaunchAd"
    private const val AI_DELAY_MS = 1_000L
    private const val HOME_FALLBACK_MS = 10_000L
    private const val IN_WINDOW_DOWNLOAD_TIMEOUT_MS = 10_000L
    private const val MAX_RETRY_TIMES = 2
    private const val RETRY_INTERVAL_MS = 10_000L

    /**
     * Shared by prefetch and prepareNextColdStart so schedule writes, downloads and pointer
     * updates never interleave.
     */
    private val mutex = Mutex()
    /**
     * Guards only the observer registration; LaunchAdCache.init still runs on every install call.
     */
    @Volatile private var installed = false
    /**
     * Set by the first schedulePrefetch call and never cleared, so later triggers are no-ops.
     */
    @Volatile private var prefetchScheduled = false
    @Volatile private var splashShowing = false
    private var fallbackJob: Job? = null
    internal var retryJob: Job? = null
    /**
     * With MAX_RETRY_TIMES = 2, a failing chain makes at most three prefetch attempts.
     */
    private var retryTimes = 0

    @JvmStatic
    fun install(context: Context) {
        LaunchAdCache.init(context)
        if (installed) return
        installed = true
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    @JvmStatic
    fun markSplashShowing(showing: Boolean) {
        splashShowing = showing
    }

    @JvmStatic
    fun isSplashShowing(): Boolean = splashShowing

    /** AI 首屏就绪 → 延迟 AI_DELAY_MS 后预取 */
    @JvmStatic
    fun onAiFirstScreenReady() {
        schedulePrefetch(AI_DELAY_MS)
    }

    /** 主页兜底：HOME_FALLBACK_MS 后仍未触发预取 → 跑下载 */
    @JvmStatic
    fun scheduleHomeFallback() {
        if (prefetchScheduled) return
        // Stored so schedulePrefetch can cancel this timer if the AI trigger arrives first.
        fallbackJob = ProcessLifecycleOwner.get().lifecycleScope.launch {
            delay(HOME_FALLBACK_MS)
            schedulePrefetch(0)
        }
    }

    private fun schedulePrefetch(delayMs: Long) {
        if (prefetchScheduled) return
        prefetchScheduled = true
        // The prefetch below is launched directly in lifecycleScope, not inside fallbackJob, so
        // this cancel never stops it, even when the fallback itself calls here.
        fallbackJob?.cancel()
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            if (delayMs > 0) delay(delayMs)
            prefetch()
        }
    }

    internal suspend fun prefetch() {
        // The lock covers the whole run, including prepareNextColdStartLocked; retry scheduling
        // happens after release.
        val ok = mutex.withLock { runPrefetch() }
        if (ok) {
            if (retryTimes > 0) LogUtils.i(TAG, "prefetch ok after $retryTimes retries")
            retryJob?.cancel(); retryJob = null
            return
        }
        scheduleRetry()
    }

    private fun scheduleRetry() {
        // Example: first failure sets retryTimes to 1 and retries in 10 s. A second failure sets
        // it to 2 and retries again. A third failure hits 2 >= 2 and gives up.
        if (retryTimes >= MAX_RETRY_TIMES) {
            LogUtils.e(TAG, "prefetch failed, give up after $retryTimes retries")
            return
        }
        retryTimes++
        LogUtils.i(TAG, "prefetch failed, retry $retryTimes/$MAX_RETRY_TIMES in ${RETRY_INTERVAL_MS}ms")
        retryJob?.cancel()
        retryJob = ProcessLifecycleOwner.get().lifecycleScope.launch {
            delay(RETRY_INTERVAL_MS)
            // Cleared first so the cancel calls in prefetch and scheduleRetry do not cancel this
            // running coroutine.
            retryJob = null
            prefetch()
        }
    }

    /** @return true 全部下图成功（或无档）；false 拉列表失败、任一图下载失败或出错 */
    private suspend fun runPrefetch(): Boolean {
        try {
            val schedule = fetchSchedule()
            // Null means the request failed or carried no images; stored schedule and files stay
            // untouched.
            if (schedule == null) {
                LogUtils.e(TAG, "prefetch list failed, keep old cache")
                return false
            }
            var allOk = withContext(Dispatchers.IO) {
                // An empty list clears the schedule, the pointer and, via an empty keep-list, the
                // asset files, and counts as success.
                if (schedule.size() == 0) {
                    LogUtils.i(TAG, "prefetch empty schedule, clear schedule+pointer+assets")
                    LaunchAdCache.saveSchedule(schedule)
                    LaunchAdCache.setLastWrittenUrl(null)
                    LaunchAdCache.removeOrphanFiles(emptyList(), null)
                    return@withContext true
                }
                LaunchAdCache.saveSchedule(schedule)
                // Null or non-object elements are dropped instead of failing the run.
                val ads = schedule.mapNotNull { if (it != null && it.isJsonObject) LaunchAdCache.jsonToAdvert(it.asJsonObject) else null }
                val now = LaunchAdCache.nowSec()

                // 窗口内档优先下图
                var ok = true
                ads.filter { LaunchAdCache.isInWindow(it, now) }
                    .forEach {
                        // A failed download only flips ok; the remaining ads are still attempted.
                        if (!LaunchAdCache.downloadImage(it.imgUrl, IN_WINDOW_DOWNLOAD_TIMEOUT_MS)) ok = false
                    }
                // 窗口外未过期的未来档预拉
                ads.filter { !LaunchAdCache.isExpired(it, now) && !LaunchAdCache.isInWindow(it, now) }
                    .forEach {
                        // Future ads outside their window are fetched too, with the same timeout;
                        // expired ads are never downloaded.
                        if (!LaunchAdCache.downloadImage(it.imgUrl, IN_WINDOW_DOWNLOAD_TIMEOUT_MS)) ok = false
                    }
                LaunchAdCache.removeExpired()
                // Files of current ads and of the URL the pointer names are kept.
                LaunchAdCache.removeOrphanFiles(ads, LaunchAdCache.lastWrittenUrl())
                ok
            }
            // 决出下一冷启 url 并落指针
            prepareNextColdStartLocked()
            // The pointer was already re-picked above, even if some downloads failed.
            if (!allOk) LogUtils.e(TAG, "prefetch image not all downloaded, will retry")
            return allOk
        } catch (e: Exception) {
            // Any exception becomes false, which schedules a retry.
            LogUtils.e(TAG, "prefetch error: ${e.message}")
            return false
        }
    }

    /**
     * 决出"下一冷启 url"并落指针。
     * 本方法自管 mutex + IO。
     */
    @JvmStatic
    fun prepareNextColdStart() {
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            // Waits for a running prefetch to release the lock; the caller itself returns at once.
            mutex.withLock {
                withContext(Dispatchers.IO) { prepareNextColdStartLocked() }
            }
        }
    }

    /**
     * Caller must hold the mutex. Expired ads go first so firstReadyAd sees only live ones; if
     * none is ready, the pointer becomes null.
     */
    internal fun prepareNextColdStartLocked() {
        LaunchAdCache.removeExpired()
        val first = LaunchAdCache.firstReadyAd(LaunchAdCache.cachedAds())
        LaunchAdCache.setLastWrittenUrl(first?.imgUrl)
        LogUtils.i(TAG, "prepare next cold start url=${first?.imgUrl}")
    }

    // ===== 前后台切换：ON_START / ON_STOP 均刷新下次冷启 url =====
    // 两者均决出 firstReadyAd 落指针，区别仅在 ON_START 若开屏页正在显示则跳过，避免期间 url 漂移。
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForeground() {
        // Skipped while the splash is showing so its URL is not replaced mid-display; ON_STOP has
        // no such check.
        if (!splashShowing) prepareNextColdStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackground() {
        prepareNextColdStart()
    }

    private suspend fun fetchSchedule(): JsonArray? = suspendCancellableCoroutine { cont ->
        RokiRestHelper.getAppAdvertDropDownList(object : Callback<Reponses.AppAdvertDropDownListResponses> {
            override fun onSuccess(res: Reponses.AppAdvertDropDownListResponses?) {
                // A null response acts like onFailure, and isActive drops callbacks after
                // cancellation or a first resume.
                if (cont.isActive) cont.resume(res?.images)
            }
            override fun onFailure(t: Throwable) {
                if (cont.isActive) cont.resume(null)
            }
        })
    }
}
