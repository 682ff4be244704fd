/*
 * Keeps a home-screen widget that shows this week's nutrition progress and a fanned collage of
 * recent meal photos. refreshIfNeeded and refreshNow queue WorkManager jobs for
 * DeliciousRecordWidgetWorker. refreshInBackground fetches the week statistic and the record list
 * through callback APIs turned into suspending calls. It stores counts and cover URLs in one
 * SharedPreferences file tagged with the user id, then draws the collage into a bitmap held in
 * memory and as a PNG in the cache directory. buildRemoteViews only reads this cached state, so a
 * widget renders without waiting on the network, and every path ends in updateAllWidgets.
 */
package com.valmebex.roki.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import com.google.gson.JsonElement
import com.elsaria.Callback
import com.elsaria.plat.Plat
import com.valmebex.common.io.cloud.RokiRestHelper
import com.valmebex.common.pojos.DeliciousRecordItem
import com.valmebex.common.pojos.DeliciousRecordListBean
import com.valmebex.common.pojos.DeliciousWeekStatisticBean
import com.valmebex.common.pojos.DeliciousWeekStatisticData
import com.valmebex.roki.R
import com.valmebex.roki.ui.form.MainActivity

import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 美味餐记录桌面卡片数据管理器。
 *
 * 1. 菜谱图片取美味餐记录列表每条 `cookbookImages`。
 * 2. 首屏叠卡为静态合成的位图。
 * 3. 进度数缓存到 SharedPreferences；UI 只读取当前用户的缓存，由 WorkManager 后台刷新最新数据。
 */
object WidgetDataManager {

    /**
     * All widget state lives in this one file, so clearCacheOnLogout can wipe it with a single
     * clear().
     */
    private const val PREFS_NAME = "roki_delicious_widget_prefs"

    private const val KEY_TOTAL_COLOR = "total_color_count"
    private const val KEY_TARGET_COLOR = "target_color_count"
    private const val KEY_COMPLETE = "is_complete"
    private const val KEY_LAST_NETWORK_MS = "last_network_ms"
    /**
     * Owner of the cached numbers; isCacheForCurrentUser compares it with the signed-in user, and
     * a mismatch makes the widget show zero progress and no photos.
     */
    private const val KEY_USER_ID = "user_id"
    /** 已选封面 URL，换行分隔 */
    private const val KEY_IMAGE_URLS = "image_urls"
    /**
     * The "|"-joined URL list the PNG on disk was drawn from; this key and the version must both
     * match before the file is reused.
     */
    private const val KEY_STACK_URLS = "stack_urls"
    private const val KEY_STACK_CACHE_VERSION = "stack_cache_version"
    /**
     * A missing version reads as 0, which never equals this value, so a stack saved without a
     * version is treated as stale.
     */
    private const val STACK_CACHE_VERSION = 1

    /**
     * Ten minutes (600,000 ms) between network fetches when the cache already belongs to the
     * current user.
     */
    private const val NETWORK_DEBOUNCE_INTERVAL_MS = 10 * 60 * 1000L
    /**
     * refreshNow drops calls that arrive within 2 s of the last accepted one.
     */
    private const val REFRESH_COALESCE_MS = 2_000L
    /**
     * Caps how many cards composePokerStack draws; fetchCoverUrls separately keeps at most 5 URLs.
     */
    private const val MAX_STACK_IMAGES = 5
    /**
     * Target used when the server's base count is zero or negative.
     */
    private const val TARGET_WEEKLY_COLORS = 25
    /** 解码叠卡用图边长（px） */
    private const val CARD_DECODE_PX = 200
    private const val STACK_FILE_NAME = "roki_delicious_photo_stack.png"

    /**
     * Unique work names; KEEP policies rely on them to avoid duplicate jobs, and
     * cancelBackgroundRefresh cancels both.
     */
    private const val UNIQUE_ONE_SHOT = "delicious_record_widget_once"
    private const val UNIQUE_PERIODIC = "delicious_record_widget_periodic"

    /**
     * Kept in memory only, so it is 0 again after a process restart and the first refreshNow
     * always queues work.
     */
    @Volatile
    private var lastRefreshEnqueueMs: Long = 0L

    /**
     * Paired with memoryStackKey: the bitmap is returned only when the key equals the "|"-joined
     * URLs being rendered.
     */
    @Volatile
    private var memoryStack: Bitmap? = null

    @Volatile
    private var memoryStackKey: String? = null

    private fun providerComponent(context: Context): ComponentName =
        ComponentName(context, DeliciousRecordWidgetProvider::class.java)

    /**
     * True when at least one instance of the provider is on the home screen; periodic work is not
     * scheduled otherwise.
     */
    @JvmStatic
    fun isWidgetPinned(context: Context): Boolean {
        val manager = AppWidgetManager.getInstance(context)
        val ids = manager.getAppWidgetIds(providerComponent(context))
        return ids != null && ids.isNotEmpty()
    }

    /**
     * When signed out it only re-renders, which shows an empty widget because the cache no longer
     * matches a user. When signed in it goes to the network if ten minutes have passed since the
     * last successful fetch, if the cache belongs to someone else, or if no total was ever stored.
     * Example: a stored time of 0 always exceeds the interval.
     */
    @JvmStatic
    fun refreshIfNeeded(context: Context) {
        val appContext = context.applicationContext
        if (!Plat.accountService.isLogon()) {
            updateAllWidgets(appContext)
            ensurePeriodicRefresh(appContext)
            return
        }
        val prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val lastNetwork = prefs.getLong(KEY_LAST_NETWORK_MS, 0L)
        val needNetwork = System.currentTimeMillis() - lastNetwork >= NETWORK_DEBOUNCE_INTERVAL_MS ||
                !isCacheForCurrentUser(appContext)
        if (needNetwork || !prefs.contains(KEY_TOTAL_COLOR)) {
            refreshNow(appContext)
        } else {
            updateAllWidgets(appContext)
            ensurePeriodicRefresh(appContext)
        }
    }

    /**
     * Queues a one-shot network refresh and makes sure the periodic job exists, unless an accepted
     * call came less than 2 s earlier.
     */
    @JvmStatic
    fun refreshNow(context: Context) {
        val appContext = context.applicationContext
        val now = System.currentTimeMillis()
        // Example: accepted at t=1000, a call at t=2500 is dropped (1500 < 2000) and the timestamp
        // stays 1000, so a call at t=3001 passes.
        if (now - lastRefreshEnqueueMs < REFRESH_COALESCE_MS) return
        lastRefreshEnqueueMs = now
        enqueueOneShotRefresh(appContext)
        ensurePeriodicRefresh(appContext)
    }

    @JvmStatic
    fun ensurePeriodicRefresh(context: Context) {
        val appContext = context.applicationContext
        if (!isWidgetPinned(appContext)) return
        val request = PeriodicWorkRequestBuilder<DeliciousRecordWidgetWorker>(
            30, TimeUnit.MINUTES
        )
            .setConstraints(networkConstraints())
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30, TimeUnit.SECONDS)
            .build()
        // KEEP leaves an already registered 30-minute job and its schedule in place.
        WorkManager.getInstance(appContext).enqueueUniquePeriodicWork(
            UNIQUE_PERIODIC,
            ExistingPeriodicWorkPolicy.KEEP,
            request
        )
    }

    /**
     * Stops scheduled and running work only; cached counts and images are untouched.
     */
    @JvmStatic
    fun cancelBackgroundRefresh(context: Context) {
        val workManager = WorkManager.getInstance(context.applicationContext)
        workManager.cancelUniqueWork(UNIQUE_ONE_SHOT)
        workManager.cancelUniqueWork(UNIQUE_PERIODIC)
    }

    /**
     * With KEEP, a one-shot that is still queued or running wins and this request is discarded, so
     * bursts of refreshes collapse into one job.
     */
    private fun enqueueOneShotRefresh(appContext: Context) {
        val request = OneTimeWorkRequestBuilder<DeliciousRecordWidgetWorker>()
            .setConstraints(networkConstraints())
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 15, TimeUnit.SECONDS)
            .build()
        WorkManager.getInstance(appContext).enqueueUniqueWork(
            UNIQUE_ONE_SHOT,
            ExistingWorkPolicy.KEEP,
            request
        )
    }

    /**
     * Both job types wait for a connected network rather than failing offline.
     */
    private fun networkConstraints(): Constraints =
        Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

    /**
     * Order matters. The statistic must succeed first; if it fails the widget re-renders from
     * cache and WorkManager retries with backoff. Covers are optional: a failed list fetch keeps
     * the previous photos. The fetch time is stored only after a statistic has been saved, so
     * failed attempts do not start the ten-minute wait.
     */
    internal suspend fun refreshInBackground(context: Context): ListenableWorker.Result {
        val appContext = context.applicationContext
        if (!Plat.accountService.isLogon()) {
            clearImageCache(appContext)
            updateAllWidgets(appContext)
            return ListenableWorker.Result.success()
        }

        // Null covers both a failed call and a success without data.
        val statistic = fetchWeekStatistic()
        if (statistic == null) {
            updateAllWidgets(appContext)
            return ListenableWorker.Result.retry()
        }

        // Saves nothing when no user id can be found.
        saveStatistic(appContext, statistic)

        // Null means the request failed, while an empty list means there are no photos, and
        // applyCoverUrls then clears the images.
        val coverUrls = fetchCoverUrls()
        if (coverUrls != null) {
            applyCoverUrls(appContext, coverUrls)
        }

        // Written even when the cover list failed, so covers are next fetched after the interval
        // or by the periodic job.
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putLong(KEY_LAST_NETWORK_MS, System.currentTimeMillis())
            .apply()
        updateAllWidgets(appContext)
        return ListenableWorker.Result.success()
    }

    /**
     * Turns the callback API into a suspending call; the isActive checks resume at most once and
     * never after cancellation. Errors become null and the throwable is dropped.
     */
    private suspend fun fetchWeekStatistic(): DeliciousWeekStatisticData? =
        suspendCancellableCoroutine { cont ->
            RokiRestHelper.getDeliciousWeekStatistic(object :
                Callback<DeliciousWeekStatisticBean> {
                override fun onSuccess(response: DeliciousWeekStatisticBean?) {
                    if (cont.isActive) cont.resume(response?.data)
                }

                override fun onFailure(t: Throwable?) {
                    if (cont.isActive) cont.resume(null)
                }
            })
        }

    /**
     * Reversing before distinct keeps each URL's last occurrence in server order. Example:
     * [a,b,a,c] becomes [c,a,b,a], then [c,a,b], then at most five.
     */
    private suspend fun fetchCoverUrls(): List<String>? = suspendCancellableCoroutine { cont ->
        RokiRestHelper.getDeliciousRecordList(object : Callback<DeliciousRecordListBean> {
            override fun onSuccess(response: DeliciousRecordListBean?) {
                if (cont.isActive) {
                    cont.resume(coverUrlsFromRecords(response?.data).asReversed().distinct().take(5))
                }
            }

            override fun onFailure(t: Throwable?) {
                if (cont.isActive) cont.resume(null)
            }
        })
    }

    /** 生成首屏叠卡，成功后写入封面列表；列表为空时清除图片缓存 */
    private fun applyCoverUrls(context: Context, urls: List<String>) {
        // An empty list clears the old collage and URL list instead of keeping stale photos.
        if (urls.isEmpty()) {
            clearImageCache(context)
            return
        }
        // The URL list is saved only after a stack exists for it. If composing fails, the previous
        // list and collage stay, so the widget keeps showing the older photos.
        if (composeAndCacheStack(context, urls)) {
            saveImageUrls(context, urls)
        }
    }

    /** 从美味餐记录列表取封面 URL，http 统一换成 https */
    internal fun coverUrlsFromRecords(records: List<DeliciousRecordItem>?): List<String> {
        // Records without a usable first image are skipped; the rest keep server order.
        if (records.isNullOrEmpty()) return emptyList()
        val urls = ArrayList<String>()
        for (r in records) {
            val url = firstCoverUrl(r.cookbookImages) ?: continue
            if (url.isBlank()) continue
            urls.add(url.replace("http://", "https://"))
        }
        return urls
    }

    /**
     * Accepts an array, from which it reads the first element if that is a primitive, or a single
     * primitive. Objects, empty arrays and non-primitive first elements yield null.
     */
    private fun firstCoverUrl(cookbookImages: JsonElement?): String? {
        if (cookbookImages == null || cookbookImages.isJsonNull) return null
        return when {
            cookbookImages.isJsonArray -> {
                val arr = cookbookImages.asJsonArray
                if (arr.size() == 0) null
                else arr[0]?.takeIf { it.isJsonPrimitive }?.asString
            }
            cookbookImages.isJsonPrimitive -> cookbookImages.asString
            else -> null
        }
    }

    /**
     * Same effect as clearCacheOnLogout.
     */
    @JvmStatic
    fun clearDataCache(context: Context) {
        clearCacheOnLogout(context)
    }

    /** 登出时清除卡片状态与上镜照片，并刷新所有卡片 */
    @JvmStatic
    fun clearCacheOnLogout(context: Context) {
        // Images are cleared first, then every preference including the user id, so the re-render
        // below sees no valid cache.
        clearImageCache(context.applicationContext)
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .clear()
            .apply()
        updateAllWidgets(context.applicationContext)
    }

    /**
     * The target is the server's base count when positive, otherwise 25. Completion is true if the
     * server says so or the total reaches the target. Example: total 25 with base 0 gives target
     * 25, so complete is true. The user id is stored with the numbers so buildRemoteViews will
     * trust them.
     */
    @JvmStatic
    fun saveStatistic(context: Context, data: DeliciousWeekStatisticData) {
        val userId = currentUserId() ?: return
        val target = if (data.baseTotalColorCount > 0) data.baseTotalColorCount else TARGET_WEEKLY_COLORS
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_USER_ID, userId)
            .putInt(KEY_TOTAL_COLOR, data.totalColorCount)
            .putInt(KEY_TARGET_COLOR, target)
            .putBoolean(KEY_COMPLETE, data.isComplete || data.totalColorCount >= target)
            .apply()
    }

    /**
     * Newline-joined; loadImageUrls splits on the same separator.
     */
    private fun saveImageUrls(context: Context, urls: List<String>) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_IMAGE_URLS, urls.joinToString("\n"))
            .apply()
    }

    /**
     * A missing or blank value gives an empty list; lines are trimmed and empty ones dropped.
     */
    private fun loadImageUrls(context: Context): List<String> {
        val raw = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(KEY_IMAGE_URLS, "").orEmpty()
        if (raw.isBlank()) return emptyList()
        return raw.split('\n').map { it.trim() }.filter { it.isNotEmpty() }
    }

    /**
     * Rebuilds every instance from the cache; with no instances it does nothing.
     */
    @JvmStatic
    fun updateAllWidgets(context: Context) {
        val manager = AppWidgetManager.getInstance(context)
        val ids = manager.getAppWidgetIds(providerComponent(context)) ?: return
        if (ids.isEmpty()) return
        for (id in ids) {
            manager.updateAppWidget(id, buildRemoteViews(context, id))
        }
    }

    /**
     * With no valid cache for the current user, it shows 0 / 25, no photos and the progress panel.
     */
    @JvmStatic
    fun buildRemoteViews(context: Context, widgetId: Int): RemoteViews {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val cacheValid = isCacheForCurrentUser(context)
        val total = if (cacheValid) prefs.getInt(KEY_TOTAL_COLOR, 0) else 0
        val target = if (cacheValid) {
            // A stored target of 0 or less falls back to 25.
            prefs.getInt(KEY_TARGET_COLOR, TARGET_WEEKLY_COLORS).takeIf { it > 0 }
                ?: TARGET_WEEKLY_COLORS
        } else {
            TARGET_WEEKLY_COLORS
        }
        // The default applies only when no completion flag was stored; it derives the flag from
        // total and target.
        val isComplete = cacheValid &&
            prefs.getBoolean(KEY_COMPLETE, total >= target && target > 0)

        val views = RemoteViews(context.packageName, R.layout.widget_delicious_record)
        applyWidgetRootOutline(context, views)
        applyPhotoStack(views, context, cacheValid)
        views.setViewVisibility(R.id.iv_ai_icon, View.VISIBLE)

        if (isComplete) {
            views.setViewVisibility(R.id.layout_progress_panel, View.GONE)
            views.setViewVisibility(R.id.iv_widget_complete, View.VISIBLE)
        } else {
            views.setViewVisibility(R.id.layout_progress_panel, View.VISIBLE)
            views.setViewVisibility(R.id.iv_widget_complete, View.GONE)
            views.setTextViewText(R.id.tv_widget_progress_label, "本周营养进度")
            views.setTextViewText(R.id.tv_widget_current, total.toString())
            views.setTextViewText(R.id.tv_widget_target, "/ $target")
        }

        // The two PendingIntents use different request codes (widget 7 gives 7 and 10007). Intents
        // that differ only in extras count as equal, so sharing a code would let
        // FLAG_UPDATE_CURRENT overwrite one action with the other.
        views.setOnClickPendingIntent(
            R.id.widget_root,
            deliciousRecordPendingIntent(context, widgetId, "panel")
        )
        views.setOnClickPendingIntent(
            R.id.iv_camera_btn,
            deliciousRecordPendingIntent(context, widgetId + 10000, "takePhoto")
        )
        return views
    }

    /**
     * Only reads cached bitmaps and never composes here, so rendering never waits on a download. A
     * missing URL list or a cache miss shows the empty placeholder.
     */
    private fun applyPhotoStack(views: RemoteViews, context: Context, useCache: Boolean) {
        val urls = if (useCache) loadImageUrls(context) else emptyList()
        if (urls.isEmpty()) {
            views.setViewVisibility(R.id.iv_photo_stack, View.GONE)
            views.setViewVisibility(R.id.tv_photo_empty, View.VISIBLE)
            return
        }
        val bitmap = cachedStackBitmap(context, urls)
        if (bitmap != null) {
            views.setImageViewBitmap(R.id.iv_photo_stack, bitmap)
            views.setViewVisibility(R.id.iv_photo_stack, View.VISIBLE)
            views.setViewVisibility(R.id.tv_photo_empty, View.GONE)
        } else {
            views.setViewVisibility(R.id.iv_photo_stack, View.GONE)
            views.setViewVisibility(R.id.tv_photo_empty, View.VISIBLE)
        }
    }

    /**
     * Returns true when the cached stack already matches or a new one was stored. Returns false
     * when no photo could be decoded or composing failed. It blocks on every download, so it must
     * run off the main thread.
     */
    private fun composeAndCacheStack(context: Context, urls: List<String>): Boolean {
        if (urls.isEmpty()) {
            clearStackFile(context)
            memoryStack = null
            memoryStackKey = null
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .remove(KEY_STACK_URLS)
                .apply()
            return true
        }
        // Same key format that cachedStackBitmap builds, so a stack stored here is found there.
        val urlKey = urls.joinToString("|")
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Skips downloading when the stored key, the version and the file on disk all match.
        if (prefs.getString(KEY_STACK_URLS, null) == urlKey &&
            prefs.getInt(KEY_STACK_CACHE_VERSION, 0) == STACK_CACHE_VERSION &&
            stackFile(context).exists()
        ) {
            return true
        }
        // Decoded photos are only drawn into the new bitmap, so they are recycled in finally
        // whether or not composing succeeds. Failed decodes are skipped, so the collage may have
        // fewer cards than URLs.
        val photos = ArrayList<Bitmap>()
        try {
            for (url in urls) {
                val photo = decodeCover(context, url) ?: continue
                photos.add(photo)
            }
            if (photos.isEmpty()) return false
            val stack = composePokerStack(context, photos) ?: return false
            saveStackCache(context, urlKey, stack)
        } finally {
            for (photo in photos) {
                photo.recycle()
            }
        }
        return true
    }

    /**
     * Synchronous Glide load, centre-cropped to 200 px. Hardware bitmaps are disallowed because
     * they cannot be drawn onto the software Canvas used later. Any error gives null.
     */
    private fun decodeCover(context: Context, url: String): Bitmap? {
        if (TextUtils.isEmpty(url)) return null
        var future: FutureTarget<Bitmap>? = null
        return try {
            future = Glide.with(context.applicationContext)
                .asBitmap()
                .load(url)
                .disallowHardwareConfig()
                .override(CARD_DECODE_PX, CARD_DECODE_PX)
                .centerCrop()
                .submit(CARD_DECODE_PX, CARD_DECODE_PX)
            val raw = future.get()
            // The result is copied into a bitmap we own before finally clears the future and hands
            // Glide's bitmap back to its pool.
            toRgb565(raw, CARD_DECODE_PX)
        } catch (_: Exception) {
            null
        } finally {
            future?.let { Glide.with(context.applicationContext).clear(it) }
        }
    }

    /**
     * Scales so the shorter side fills the square and centres the longer side. Example: 200x300 to
     * 200 gives scale 1 and dy -50, trimming 50 px at the top and bottom.
     */
    private fun toRgb565(src: Bitmap, size: Int): Bitmap? {
        return try {
            val out = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
            val c = Canvas(out)
            val p = Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
            val scale = size.toFloat() / minOf(src.width, src.height).toFloat()
            val dx = (size - src.width * scale) / 2f
            val dy = (size - src.height * scale) / 2f
            c.translate(dx, dy)
            c.scale(scale, scale)
            c.drawBitmap(src, 0f, 0f, p)
            out
        } catch (_: Exception) {
            null
        }
    }

    private fun composePokerStack(context: Context, images: List<Bitmap>): Bitmap? {
        if (images.isEmpty()) return null

        // Density is capped at 2.5, so the canvas is at most 450x325 px. Example: density 3 is
        // treated as 2.5, giving a 250 px front card and a 225 px back card.
        val density = context.resources.displayMetrics.density.coerceAtMost(2.5f)
        val frontSize = dp(density, 100f)
        val backSize = dp(density, 90f)
        val border = dp(density, 4f)
        val corner = dp(density, 10f)
        val totalW = dp(density, 180f).coerceAtMost(450f)
        val totalH = dp(density, 130f).coerceAtMost(325f)
        
        val count = minOf(MAX_STACK_IMAGES, images.size)
        val out = Bitmap.createBitmap(totalW.toInt(), totalH.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        val cx = totalW / 2f
        val cy = totalH / 2f

        data class CardDraw(val bmp: Bitmap, val size: Float, val offsetX: Float, val degrees: Float, val z: Int)
        val drawList = ArrayList<CardDraw>()
        
        // One card is drawn straight and centred. With two, the second image sits behind, 16 dp to
        // the right and turned 5 degrees.
        if (count == 1) {
            drawList.add(CardDraw(images[0], frontSize, 0f, 0f, 1))
        } else if (count == 2) {
            drawList.add(CardDraw(images[1 % images.size], backSize, dp(density, 16f), 5f, 0))
            drawList.add(CardDraw(images[0], frontSize, 0f, 0f, 1))
        } else {
            // Example with five images: centerIndex 2. Adding images.size*10 keeps the operand of
            // % non-negative, so the slots map to images 3,4,0,1,2. Angles are -8,-4,0,4,8
            // degrees, offsets step by 11 dp, and z is 3,4,5,4,3, so image 0 sits large and on top
            // in the middle. With four images the centre card is tilted 2 degrees.
            val centerIndex = count / 2
            for (i in 0 until count) {
                val diff = i - centerIndex
                val imgIndex = (diff + images.size * 10) % images.size
                val isCenter = (i == centerIndex)
                val angle = (i - (count - 1) / 2f) * 4f
                val spread = dp(density, 11f)
                val offsetX = (i - (count - 1) / 2f) * spread
                val zOrder = count - Math.abs(diff)
                val size = if (isCenter) frontSize else backSize
                drawList.add(CardDraw(images[imgIndex], size, offsetX, angle, zOrder))
            }
        }

        // Ascending z, so cards nearer the centre are drawn later and appear on top.
        drawList.sortBy { it.z }

        for (item in drawList) {
            drawPhotoCard(canvas, item.bmp, cx + item.offsetX, cy, item.size, border, corner, item.degrees)
        }
        return out
    }

    /**
     * Rotates the canvas about the card centre, then draws a shadow 2 px lower, a white rounded
     * card, and the photo inset by border and clipped to an inner radius of corner minus half the
     * border. Example at density 2: border 8, corner 20, inner radius 16.
     */
    private fun drawPhotoCard(
        canvas: Canvas,
        src: Bitmap,
        cx: Float,
        cy: Float,
        size: Float,
        border: Float,
        corner: Float,
        degrees: Float
    ) {
        val left = cx - size / 2f
        val top = cy - size / 2f
        val rect = RectF(left, top, left + size, top + size)

        val matrix = Matrix()
        matrix.postRotate(degrees, cx, cy)
        canvas.save()
        canvas.concat(matrix)

        val shadow = Paint(Paint.ANTI_ALIAS_FLAG)
        shadow.color = 0x24000000
        shadow.style = Paint.Style.FILL
        val shadowRect = RectF(rect)
        shadowRect.offset(0f, 2f)
        canvas.drawRoundRect(shadowRect, corner, corner, shadow)

        val white = Paint(Paint.ANTI_ALIAS_FLAG)
        white.color = 0xFFFFFFFF.toInt()
        white.style = Paint.Style.FILL
        canvas.drawRoundRect(rect, corner, corner, white)

        val photoRect = RectF(
            rect.left + border,
            rect.top + border,
            rect.right - border,
            rect.bottom - border
        )

        val clip = Path()
        val inner = corner - border / 2f
        clip.addRoundRect(photoRect, inner, inner, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clip)

        val p = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        // A null source rect scales the whole bitmap into photoRect.
        canvas.drawBitmap(src, null, photoRect, p)
        // Undoes the clip first; the outer restore after it undoes the rotation. The saves and
        // restores must stay paired in this order.
        canvas.restore()

        // restore from concat(matrix)
        canvas.restore()
    }

    /**
     * Memory is updated first, so this process shows the new stack even if writing the file fails.
     * The key and version are stored only after the PNG is written, so they never describe a file
     * that failed to write. Errors are ignored.
     */
    private fun saveStackCache(context: Context, key: String, bitmap: Bitmap) {
        memoryStack = bitmap
        memoryStackKey = key
        try {
            FileOutputStream(stackFile(context)).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            }
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_STACK_URLS, key)
                .putInt(KEY_STACK_CACHE_VERSION, STACK_CACHE_VERSION)
                .apply()
        } catch (_: Exception) {
        }
    }

    /**
     * Checks memory first, then the disk file if the stored key and version match. A decoded file
     * becomes the new memory entry. Any mismatch or error returns null, and the caller then shows
     * the placeholder.
     */
    private fun cachedStackBitmap(context: Context, urls: List<String>): Bitmap? {
        val key = urls.joinToString("|")
        memoryStack?.let { cached ->
            if (memoryStackKey == key) return cached
        }
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        if (prefs.getString(KEY_STACK_URLS, null) != key ||
            prefs.getInt(KEY_STACK_CACHE_VERSION, 0) != STACK_CACHE_VERSION
        ) return null
        val file = stackFile(context)
        if (!file.exists()) return null
        return try {
            val opts = BitmapFactory.Options().apply {
                inPreferredConfig = Bitmap.Config.ARGB_8888
            }
            BitmapFactory.decodeFile(file.absolutePath, opts)?.also {
                memoryStack = it
                memoryStackKey = key
            }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Removes images and both URL keys but keeps the progress numbers.
     */
    private fun clearImageCache(context: Context) {
        memoryStack = null
        memoryStackKey = null
        clearStackFile(context)
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .remove(KEY_IMAGE_URLS)
            .remove(KEY_STACK_URLS)
            .apply()
    }

    /**
     * A failed delete is ignored; the URL key removed by the callers already makes the file
     * unused.
     */
    private fun clearStackFile(context: Context) {
        try {
            stackFile(context).delete()
        } catch (_: Exception) {
        }
    }

    /**
     * The system can empty cacheDir. cachedStackBitmap then returns null, and the next
     * composeAndCacheStack draws the stack again because it checks that the file exists.
     */
    private fun stackFile(context: Context) = File(context.cacheDir, STACK_FILE_NAME)

    private fun deliciousRecordPendingIntent(
        context: Context,
        requestCode: Int,
        action: String
    ): PendingIntent {
        // The flags bring an existing MainActivity to the front instead of stacking another one;
        // the extra tells it which page and action to open.
        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra(
                "WelcomePageParam",
                "page=deliciousRecord&from=widget&action=$action"
            )
        }
        // Android 12 and later require an explicit mutability flag on PendingIntents.
        return PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun applyWidgetRootOutline(context: Context, views: RemoteViews) {
        // setViewOutlinePreferredRadius exists only from Android 12 (API 31).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            views.setViewOutlinePreferredRadius(
                R.id.widget_root,
                context.resources.getDimension(R.dimen.widget_outer_corner_radius),
                TypedValue.COMPLEX_UNIT_PX
            )
        }
    }

    /**
     * The stored id must be non-empty and equal to the signed-in user's id; when signed out this
     * is always false.
     */
    private fun isCacheForCurrentUser(context: Context): Boolean {
        val userId = currentUserId() ?: return false
        val cached = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(KEY_USER_ID, null)
        return !cached.isNullOrEmpty() && cached == userId
    }

    /**
     * Prefers the current user object's id, then the account service's own id field; null when
     * signed out or when both are empty.
     */
    private fun currentUserId(): String? {
        if (!Plat.accountService.isLogon()) return null
        val user = Plat.accountService.currentUser
        val id = user?.id
        if (!id.isNullOrEmpty()) return id
        val fallback = Plat.accountService.currentUserId
        return fallback.takeIf { !it.isNullOrEmpty() }
    }

    /**
     * Converts dp to pixels with the capped density passed by composePokerStack.
     */
    private fun dp(density: Float, dp: Float): Float = dp * density
}
