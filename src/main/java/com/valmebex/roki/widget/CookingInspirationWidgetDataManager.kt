/*
 * Keeps the home-screen cooking inspiration widget supplied with a recipe name, a cover image and
 * tap actions, with all state in one private SharedPreferences file, a JPEG in the cache directory
 * and an in-memory bitmap. Refreshes go through WorkManager as a unique one-shot job and a unique
 * 30-minute periodic job, both needing a network connection and both running
 * CookingInspirationWidgetWorker. refreshInBackground fetches recommendations, picks an item for
 * the current hour's slot, stores it, re-renders every widget and then downloads the cover.
 * Rendering reads only stored state, and the cover download pushes its bitmap to each widget
 * afterwards, dropping to a smaller size if a push fails. The refresh button cycles through the
 * cached slot items without using the network.
 */
package com.valmebex.roki.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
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
import com.elsaria.Callback
import com.valmebex.common.io.cloud.RokiRestHelper
import com.valmebex.common.pojos.WidgetMealItem
import com.valmebex.common.pojos.WidgetMealRecommendsBean
import com.valmebex.common.pojos.WidgetMealSlot
import com.valmebex.roki.R
import com.valmebex.roki.ui.form.MainActivity

import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONArray
import org.json.JSONObject

/**
 * Data and rendering for the home cooking inspiration widget.
 */
object CookingInspirationWidgetDataManager {
    /**
     * Every key below lives in this one file, and clearCacheOnLogout wipes it as a whole.
     */
    private const val PREFS_NAME = "roki_cooking_inspiration_widget_prefs"
    private const val KEY_COOKBOOK_ID = "cookbook_id"
    private const val KEY_COOKBOOK_NAME = "cookbook_name"
    private const val KEY_COVER_URL = "cover_url"
    private const val KEY_CACHED_COVER_URL = "cached_cover_url"
    /**
     * Holds the pick key built by pickRecipe (a yyyyMMdd date, a bar, then the slot key), not the
     * bare slot key.
     */
    private const val KEY_PICK_SLOT_KEY = "pick_slot_key"
    /**
     * Written only after a fetch returns data; refreshIfNeeded compares against it to skip the
     * network.
     */
    private const val KEY_LAST_NETWORK_MS = "last_network_ms"
    /**
     * Written whenever a pick is stored or rotated; saveRecipeIfNeeded uses it for its 5-second
     * guard.
     */
    private const val KEY_LAST_PICK_MS = "last_pick_ms"

    /**
     * JSON array of name, coverUrl and cookbookId objects written by saveSlotItems;
     * rotateToNextRecipe cycles through it.
     */
    private const val KEY_SLOT_ITEMS = "slot_items_json"

    /**
     * shouldReloadCover forces a new download whenever this differs from COVER_CACHE_VERSION.
     */
    private const val KEY_COVER_CACHE_VERSION = "cover_cache_version"
    /**
     * Both work names are enqueued with KEEP, so repeated requests never stack duplicate jobs.
     */
    private const val UNIQUE_ONE_SHOT = "cooking_inspiration_widget_once"
    private const val UNIQUE_PERIODIC = "cooking_inspiration_widget_periodic"
    /**
     * 30 minutes, which is 1,800,000 ms.
     */
    private const val NETWORK_DEBOUNCE_INTERVAL_MS = 30 * 60 * 1000L
    private const val COVER_FILE_NAME = "roki_cooking_inspiration_cover.jpg"
    /**
     * Lower and upper bounds that coverSizePx clamps the computed cover side to.
     */
    private const val COVER_SIZE_MIN_PX = 320
    private const val COVER_SIZE_MAX_PX = 640
    /** Cover bitmap size that last rendered on this launcher. */
    private const val KEY_WORKING_COVER_SIZE = "working_cover_size"
    /**
     * Second size tried by loadCoverBlocking; once it is stored as the working size, coverSizePx
     * keeps returning it.
     */
    private const val COVER_SIZE_FALLBACK_PX = 240

    private const val RECIPE_PICK_DEBOUNCE_MS = 5_000L

    /** Bump when cover cache policy changes so old size caches are replaced. */
    private const val COVER_CACHE_VERSION = 3

    /** Cover size in dp used when the widget size is unknown. */
    private const val COVER_TARGET_DP = 160

    /**
     * Indexed by DAY_OF_WEEK - 1, so Calendar's SUNDAY (1) maps to index 0.
     */
    private val WEEK_DAYS = arrayOf("SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT")

    /**
     * The cover bitmap and its URL are written by saveCoverCache and cachedCoverBitmap, read
     * during rendering and cleared on logout.
     */
    @Volatile
    private var memoryCover: Bitmap? = null
    @Volatile
    private var memoryCoverUrl: String? = null

    /**
     * A single thread runs the cover loads started by rotation one at a time, in order, without
     * blocking the caller.
     */
    private val coverExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun isWidgetPinned(context: Context): Boolean {
        val ids = AppWidgetManager.getInstance(context).getAppWidgetIds(
            providerComponent(context)
        )
        return ids != null && ids.isNotEmpty()
    }

    /** Only request network when cache is stale/empty; otherwise use local cache only. */
    @JvmStatic
    fun refreshIfNeeded(context: Context) {
        // The network is skipped only when the last fetch is under 30 minutes old and an id, a
        // name and the slot list are all cached. For example, a fetch 10 minutes ago with a full
        // cache only re-renders, while 31 minutes triggers a refresh. hasMeal tests only that the
        // key exists.
        val appContext = context.applicationContext
        val prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val lastNetwork = prefs.getLong(KEY_LAST_NETWORK_MS, 0L)
        val recentlyFetched = System.currentTimeMillis() - lastNetwork < NETWORK_DEBOUNCE_INTERVAL_MS
        val hasMeal = prefs.contains(KEY_COOKBOOK_ID)
        val hasName = !prefs.getString(KEY_COOKBOOK_NAME, "").isNullOrEmpty()
        val hasSlots = !prefs.getString(KEY_SLOT_ITEMS, null).isNullOrEmpty()

        if (recentlyFetched && hasMeal && hasName && hasSlots) {
            updateAllWidgets(appContext)
            ensurePeriodicRefresh(appContext)
        } else {
            refreshNow(appContext)
        }
    }

    /** Enqueues a network refresh. Does NOT wait for result. */
    @JvmStatic
    fun refreshNow(context: Context) {
        val appContext = context.applicationContext
        // KEEP leaves an already pending one-shot in place, so repeated calls collapse into one
        // job.
        enqueueOneShotRefresh(appContext)
        ensurePeriodicRefresh(appContext)
    }

    @JvmStatic
    fun ensurePeriodicRefresh(context: Context) {
        val appContext = context.applicationContext
        // The periodic job is scheduled only while at least one widget is placed.
        if (!isWidgetPinned(appContext)) return
        val request =
            PeriodicWorkRequestBuilder<CookingInspirationWidgetWorker>(30, TimeUnit.MINUTES)
                .setConstraints(networkConstraints())
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    30,
                    TimeUnit.SECONDS
                )
                .build()
        // KEEP preserves an existing schedule, so calling this on every refresh does not reset its
        // period.
        WorkManager.getInstance(appContext).enqueueUniquePeriodicWork(
            UNIQUE_PERIODIC,
            ExistingPeriodicWorkPolicy.KEEP,
            request
        )
    }

    @JvmStatic
    fun cancelBackgroundRefresh(context: Context) {
        val manager = WorkManager.getInstance(context.applicationContext)
        manager.cancelUniqueWork(UNIQUE_ONE_SHOT)
        manager.cancelUniqueWork(UNIQUE_PERIODIC)
    }

    /** Fetches recommendations, stores a pick and updates the widgets. */
    internal suspend fun refreshInBackground(context: Context): ListenableWorker.Result {
        val appContext = context.applicationContext
        // Null covers both a failed request and a success callback that delivers no body.
        val data = fetchMealRecommends()
        if (data == null) {
            // On failure the widgets are redrawn from cache, and retry() lets WorkManager back off
            // and try again.
            updateAllWidgets(appContext)
            return ListenableWorker.Result.retry()
        }
        // pickRecipe also stores the slot item list before saveRecipeIfNeeded decides whether to
        // overwrite the current pick.
        saveRecipeIfNeeded(appContext, pickRecipe(appContext, data.data.orEmpty()))
        // The fetch time is recorded even when no item could be picked, which stops
        // refreshIfNeeded from skipping only if the cache is incomplete.
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .putLong(KEY_LAST_NETWORK_MS, System.currentTimeMillis())
            .apply()
        // The name is rendered first with whatever cover is cached, and the download follows.
        updateAllWidgets(appContext)
        // Preferences are read again because saveRecipeIfNeeded may just have changed the cover
        // URL.
        val prefsAfter = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val coverNow = prefsAfter.getString(KEY_COVER_URL, "") ?: ""
        if (shouldReloadCover(appContext, coverNow)) {
            loadCoverBlocking(appContext, coverNow)
        }
        return ListenableWorker.Result.success()
    }

    /**
     * Cycle to the next cached recipe (no network).
     * If no items are cached, fall back to background refresh.
     */
    @JvmStatic
    fun rotateToNextRecipe(context: Context) {
        val appContext = context.applicationContext
        val prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val items = loadSlotItems(prefs)
        if (items.isEmpty()) {
            refreshNow(appContext)
            return
        }
        val currentId = prefs.getLong(KEY_COOKBOOK_ID, 0L)
        // If the current id is not in the list, indexOfFirst gives -1, which is raised to 0, so
        // the next shown item is items[1].
        val currentIndex = items.indexOfFirst { it.cookbookId == currentId }.coerceAtLeast(0)
        // With a single item there is nothing to rotate to, so the widgets are only redrawn.
        if (items.size == 1) {
            updateAllWidgets(appContext)
            return
        }
        // Wraps around, so with 3 items and the current one at index 2 the next index is (2 + 1) %
        // 3 = 0.
        val next = items[(currentIndex + 1) % items.size]
        val cover = next.coverUrl.orEmpty().replace("http://", "https://")
        // The pick key is left unchanged, so pickRecipe keeps this rotated item on a later refresh
        // in the same day and slot, as long as the item is still offered.
        prefs.edit()
            .putLong(KEY_COOKBOOK_ID, next.cookbookId)
            .putString(KEY_COOKBOOK_NAME, next.name.orEmpty())
            .putString(KEY_COVER_URL, cover)
            .putLong(KEY_LAST_PICK_MS, System.currentTimeMillis())
            .apply()
        updateAllWidgets(appContext)
        if (shouldReloadCover(appContext, cover)) {
            // Runs on coverExecutor so the calling broadcast or UI thread is not blocked by the
            // download.
            coverExecutor.execute { loadCoverBlocking(appContext, cover) }
        }
    }

    @JvmStatic
    fun clearDataCache(context: Context) {
        clearCacheOnLogout(context)
    }

    @JvmStatic
    fun clearCacheOnLogout(context: Context) {
        val appContext = context.applicationContext
        // The memory cover is dropped first so the final re-render cannot show the old image.
        memoryCover = null
        memoryCoverUrl = null
        try {
            coverFile(appContext).delete()
        } catch (_: Exception) {
        }
        // Clearing also removes the cover cache version and working size, so the next cover load
        // recomputes its size and downloads again.
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit()
            .clear()
            .apply()
        // With no stored state, widgets show the default label and the default cover drawable.
        updateAllWidgets(appContext)
    }

    private fun enqueueOneShotRefresh(context: Context) {
        // Uses a 15-second initial backoff, against 30 seconds for the periodic job.
        val request =
            OneTimeWorkRequestBuilder<CookingInspirationWidgetWorker>()
                .setConstraints(networkConstraints())
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    15,
                    TimeUnit.SECONDS
                )
                .build()
        WorkManager.getInstance(context).enqueueUniqueWork(
            UNIQUE_ONE_SHOT,
            ExistingWorkPolicy.KEEP,
            request
        )
    }

    private fun networkConstraints(): Constraints =
        Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

    /**
     * Turns the callback API into a suspend call, and failure resumes with null so the caller has
     * one retry path. The isActive checks stop a resume after cancellation or after a second
     * callback.
     */
    private suspend fun fetchMealRecommends(): WidgetMealRecommendsBean? =
        suspendCancellableCoroutine { cont ->
            RokiRestHelper.getWidgetMealRecommends(object : Callback<WidgetMealRecommendsBean> {
                override fun onSuccess(t: WidgetMealRecommendsBean?) {
                    if (cont.isActive) cont.resume(t)
                }

                override fun onFailure(t: Throwable?) {
                    if (cont.isActive) cont.resume(null)
                }
            })
        }

    /**
     * Results: a null pick changes nothing; the same id under the same pick key only fills in a
     * missing name; a different id under the same key within 5 s of the last pick is ignored;
     * otherwise id, name, cover, pick key and pick time are all overwritten.
     */
    private fun saveRecipeIfNeeded(context: Context, picked: Pair<WidgetMealItem, String>?) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val now = System.currentTimeMillis()
        val lastPickMs = prefs.getLong(KEY_LAST_PICK_MS, 0L)
        if (picked == null) return

        val (item, slotKey) = picked
        val savedId = prefs.getLong(KEY_COOKBOOK_ID, 0L)
        val savedSlot = prefs.getString(KEY_PICK_SLOT_KEY, null)
        val name = item.name.orEmpty()

        // Same item, same day and slot: only an empty cached name is filled in, and nothing else
        // is written.
        if (savedId > 0 && savedSlot == slotKey && savedId == item.cookbookId) {
            val cachedName = prefs.getString(KEY_COOKBOOK_NAME, "").orEmpty()
            if (cachedName.isEmpty() && name.isNotEmpty()) {
                prefs.edit().putString(KEY_COOKBOOK_NAME, name).apply()
            }
            return
        }
        // For example, a pick 3 s ago under the same key keeps the current item, while one 6 s ago
        // is replaced.
        if (now - lastPickMs < RECIPE_PICK_DEBOUNCE_MS &&
            savedId > 0 &&
            savedSlot == slotKey
        ) {
            return
        }

        // Cover URLs are moved to https, the same as in rotateToNextRecipe.
        val cover = item.coverUrl.orEmpty().replace("http://", "https://")
        prefs.edit()
            .putLong(KEY_COOKBOOK_ID, item.cookbookId)
            .putString(KEY_COOKBOOK_NAME, name)
            .putString(KEY_COVER_URL, cover)
            .putString(KEY_PICK_SLOT_KEY, slotKey)
            .putLong(KEY_LAST_PICK_MS, now)
            .apply()
    }

    @JvmStatic
    fun getCachedCookbookId(context: Context): Long {
        return context.applicationContext
            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getLong(KEY_COOKBOOK_ID, 0L)
    }

    @JvmStatic
    fun updateAllWidgets(context: Context) {
        val appContext = context.applicationContext
        val manager = AppWidgetManager.getInstance(appContext)
        // Each placed widget gets its own views because the tap intents depend on its id.
        val ids = manager.getAppWidgetIds(providerComponent(appContext)) ?: return
        for (id in ids) {
            manager.updateAppWidget(id, createRemoteViews(appContext, id))
        }
    }

    @JvmStatic
    fun buildRemoteViews(context: Context, widgetId: Int): RemoteViews =
        createRemoteViews(context, widgetId)

    /**
     * Builds the full layout from stored state only: the date, the recipe name or the default
     * label, the cached cover or a default drawable, and two tap actions. There is no network
     * access, but a cover decode from disk may happen.
     */
    private fun createRemoteViews(context: Context, widgetId: Int): RemoteViews {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val cookbookId = prefs.getLong(KEY_COOKBOOK_ID, 0L)
        val cookbookName = prefs.getString(KEY_COOKBOOK_NAME, "").orEmpty()
        val calendar = Calendar.getInstance()
        // Zero-padded day of month, so the 5th shows "05".
        val dayNumber = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH))
        val dayOfWeek = WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1]

        val views = RemoteViews(context.packageName, R.layout.widget_cooking_inspiration)
        applyCoverOutline(context, views)

        views.setTextViewText(R.id.tv_day_of_month, dayNumber)
        views.setTextViewText(R.id.tv_day_of_week, dayOfWeek)

        val name = if (cookbookName.isEmpty()) {
            context.getString(R.string.widget_cooking_inspiration_label)
        } else {
            cookbookName
        }
        views.setTextViewText(R.id.tv_recipe_name, name)

        val coverUrl = prefs.getString(KEY_COVER_URL, "") ?: ""
        applyCover(views, context, coverUrl)

        // The widget id is the request code, so each widget keeps a separate PendingIntent. The
        // cookbook id is fixed at render time, so a new pick needs a re-render before taps open
        // it.
        views.setOnClickPendingIntent(
            R.id.widget_root,
            cookingInspirationPendingIntent(context, widgetId, cookbookId)
        )
        views.setOnClickPendingIntent(
            R.id.btn_refresh,
            refreshRecipePendingIntent(context, widgetId)
        )
        return views
    }

    /**
     * Downloads once at the primary size, blocking on future.get(), then tries the primary size
     * and then the fallback. linkedSetOf keeps that order and drops the duplicate when both are
     * 240. The first size that reaches every widget is cached, and any exception leaves the
     * previous cover in place.
     */
    private fun loadCoverBlocking(context: Context, coverUrl: String) {
        if (TextUtils.isEmpty(coverUrl)) return
        val appContext = context.applicationContext
        val primarySize = coverSizePx(appContext)
        val sizes = linkedSetOf(primarySize, COVER_SIZE_FALLBACK_PX)

        var future: FutureTarget<Bitmap>? = null
        try {
            future = Glide.with(appContext)
                .asBitmap()
                .load(coverUrl)
                .disallowHardwareConfig()
                .override(primarySize, primarySize)
                .centerCrop()
                .submit(primarySize, primarySize)
            val source = future.get()

            for (size in sizes) {
                // If scaling fails, the next size is tried.
                val widgetBitmap = toWidgetBitmap(source, size) ?: continue
                // A push counts as failed if updateAppWidget throws for any widget.
                if (pushCoverToAll(appContext, widgetBitmap)) {
                    saveCoverCache(appContext, coverUrl, widgetBitmap)
                    // Stores 240 when the primary size failed and the fallback worked, so
                    // coverSizePx starts there next time.
                    if (size == COVER_SIZE_FALLBACK_PX && primarySize != COVER_SIZE_FALLBACK_PX) {
                        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                            .edit()
                            .putInt(KEY_WORKING_COVER_SIZE, COVER_SIZE_FALLBACK_PX)
                            .apply()
                    }
                    return
                }
            }
        } catch (_: Exception) {
        } finally {
            // Releases the Glide request and its bitmap target whether or not the load succeeded.
            future?.let { Glide.with(appContext).clear(it) }
        }
    }

    private fun pushCoverToAll(context: Context, bitmap: Bitmap): Boolean {
        val manager = AppWidgetManager.getInstance(context)
        // With no placed widgets there is nothing to fail, so this counts as success.
        val ids = manager.getAppWidgetIds(providerComponent(context)) ?: return true
        var allOk = true
        for (id in ids) {
            if (!pushCoverBitmap(context, id, bitmap)) allOk = false
        }
        return allOk
    }

    private fun pushCoverBitmap(context: Context, widgetId: Int, bitmap: Bitmap): Boolean {
        // The whole layout is rebuilt and the cover replaced, because updateAppWidget replaces the
        // widget's full views.
        val views = createRemoteViews(context, widgetId)
        views.setImageViewBitmap(R.id.iv_cover, bitmap)
        return try {
            AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views)
            true
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Cover size tracks the largest widget pixel size (dp → px × density),
     * clamped to the min/max range; stays at the fallback size once that is in use.
     */
    private fun coverSizePx(context: Context): Int {
        // For example, a 180 dp side at density 2.625 gives 472 px, which is kept; 100 dp at
        // density 2.0 gives 200, raised to 320; with no size known, 160 dp at density 3 gives 480.
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val working = prefs.getInt(KEY_WORKING_COVER_SIZE, 0)
        // The fallback is kept once it is in use, so a widget that failed at a larger size is not
        // retried at that size.
        if (working == COVER_SIZE_FALLBACK_PX) {
            return COVER_SIZE_FALLBACK_PX
        }
        val maxSidePx = widgetMaxSidePx(context).takeIf { it > 0 }
            ?: TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                COVER_TARGET_DP.toFloat(),
                context.resources.displayMetrics
            ).toInt()
        return maxSidePx.coerceIn(COVER_SIZE_MIN_PX, COVER_SIZE_MAX_PX)
    }

    /** Largest widget on screen, in physical pixels (max of min W/H options). */
    private fun widgetMaxSidePx(context: Context): Int {
        return try {
            val manager = AppWidgetManager.getInstance(context) ?: return 0
            val ids = manager.getAppWidgetIds(providerComponent(context)) ?: return 0
            val density = context.resources.displayMetrics.density
            var maxPx = 0
            for (id in ids) {
                val options = manager.getAppWidgetOptions(id) ?: continue
                // Each widget contributes the larger of its minimum width and height, and the
                // largest over all widgets is converted to pixels.
                var sideDp = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0)
                val h = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 0)
                if (h > sideDp) sideDp = h
                // Widgets that report no size are skipped, and if none report one the result is 0,
                // which leads to the dp default.
                if (sideDp <= 0) continue
                maxPx = maxOf(maxPx, (sideDp * density).toInt())
            }
            maxPx
        } catch (_: Exception) {
            0
        }
    }

    private fun applyCover(views: RemoteViews, context: Context, coverUrl: String) {
        val cached = cachedCoverBitmap(context, coverUrl)
        if (cached != null) {
            views.setImageViewBitmap(R.id.iv_cover, cached)
        } else {
            views.setImageViewResource(
                R.id.iv_cover,
                R.drawable.widget_cooking_inspiration_cover
            )
        }
    }

    /**
     * Checks in order: an empty URL never reloads; a version mismatch always reloads; a memory
     * cover for the same URL reloads only if it is narrower than needed; otherwise it reloads when
     * the stored URL differs or the file is gone.
     */
    private fun shouldReloadCover(context: Context, coverUrl: String): Boolean {
        if (TextUtils.isEmpty(coverUrl)) return false
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        if (prefs.getInt(KEY_COVER_CACHE_VERSION, 0) != COVER_CACHE_VERSION) return true
        val required = coverSizePx(context)
        val mem = memoryCover
        if (mem != null && memoryCoverUrl == coverUrl) {
            // For example, a 320-wide memory cover with 480 required triggers a reload.
            return mem.width < required
        }
        return prefs.getString(KEY_CACHED_COVER_URL, "") != coverUrl || !coverFile(context).exists()
    }

    /**
     * The memory cover is returned when its URL matches or the requested URL is empty. Otherwise
     * the disk file is decoded whatever URL it was stored for, so the previous cover can show
     * until the new one is saved.
     */
    private fun cachedCoverBitmap(context: Context, coverUrl: String): Bitmap? {
        memoryCover?.let { mem ->
            if (memoryCoverUrl == coverUrl || coverUrl.isEmpty()) return mem
        }
        val file = coverFile(context)
        if (!file.exists()) return null
        val bitmap = try {
            val options = BitmapFactory.Options().apply {
                // RGB_565 uses half the memory of ARGB_8888 and has no alpha, which matches the
                // JPEG written by saveCoverCache.
                inPreferredConfig = Bitmap.Config.RGB_565
            }
            BitmapFactory.decodeFile(file.absolutePath, options)
        } catch (_: Exception) {
            null
        } ?: return null
        memoryCover = bitmap
        // The memory URL is taken from the stored cache URL, not the requested one, so it
        // describes the file's contents.
        memoryCoverUrl = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .getString(KEY_CACHED_COVER_URL, "")
        return bitmap
    }

    /**
     * Locks this object so a worker load and an executor load cannot write the file and its keys
     * at the same time.
     */
    @Synchronized
    private fun saveCoverCache(context: Context, coverUrl: String, bitmap: Bitmap) {
        memoryCover = bitmap
        memoryCoverUrl = coverUrl
        try {
            // JPEG at quality 92 overwrites the single cover file, so only one cover is ever
            // cached on disk.
            FileOutputStream(coverFile(context)).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 92, out)
            }
            context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_CACHED_COVER_URL, coverUrl)
                .putInt(KEY_COVER_CACHE_VERSION, COVER_CACHE_VERSION)
                .putInt(KEY_WORKING_COVER_SIZE, bitmap.width)
                .apply()
        } catch (_: Exception) {
        }
    }

    private fun coverFile(context: Context): File =
        File(context.cacheDir, COVER_FILE_NAME)

    /**
     * Center-crops: scales so the shorter side fills the square, then centers the longer side. For
     * example, a 640×480 source at size 320 gives scale 0.667, a 426.7×320 image and dx = -53.3,
     * so the sides are cropped.
     */
    private fun toWidgetBitmap(src: Bitmap, size: Int): Bitmap? {
        return try {
            val output = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
            val canvas = Canvas(output)
            val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
            val scale = size.toFloat() / minOf(src.width, src.height)
            val dx = (size - src.width * scale) / 2f
            val dy = (size - src.height * scale) / 2f
            canvas.translate(dx, dy)
            canvas.scale(scale, scale)
            canvas.drawBitmap(src, 0f, 0f, paint)
            output
        } catch (_: Exception) {
            null
        }
    }

    private fun cookingInspirationPendingIntent(
        context: Context,
        requestCode: Int,
        cookbookId: Long
    ): PendingIntent {
        // The cookbook id is added only when a real pick (> 0) exists.
        val pageParam = if (cookbookId > 0L) {
            "page=cookingInspiration&cookbookId=$cookbookId&from=widget"
        } else {
            "page=cookingInspiration&from=widget"
        }
        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("WelcomePageParam", pageParam)
        }
        // FLAG_UPDATE_CURRENT replaces the extra with the current page parameter; Android 12+
        // requires a mutability flag, and IMMUTABLE is given.
        return PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /** No-op below API 31. */
    private fun applyCoverOutline(context: Context, views: RemoteViews) {
        // setViewOutlinePreferredRadius exists only from API 31, so older versions keep the
        // layout's own shape.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            views.setViewOutlinePreferredRadius(
                R.id.iv_cover,
                systemAppWidgetBackgroundRadiusPx(context),
                TypedValue.COMPLEX_UNIT_PX
            )
        }
    }

    /** Corner radius (px) for the cover outline. */
    private fun systemAppWidgetBackgroundRadiusPx(context: Context): Float {
        return context.resources.getDimension(R.dimen.dp_16)
    }

    private fun providerComponent(context: Context) =
        ComponentName(context, CookingInspirationWidgetProvider::class.java)
    /**
     * Sends the refresh action as a broadcast to the widget provider. The 10,000 offset keeps its
     * request code apart from the activity intent, which uses the bare widget id.
     */
    private fun refreshRecipePendingIntent(context: Context, widgetId: Int): PendingIntent {
        val intent = Intent(context, CookingInspirationWidgetProvider::class.java).apply {
            action = "com.valmebex.roki.widget.ACTION_COOKING_INSPIRATION_REFRESH_RECIPE"
        }
        return PendingIntent.getBroadcast(
            context,
            widgetId + 10_000,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }


    /**
     * Writes only the three fields that loadSlotItems reads back.
     */
    private fun saveSlotItems(context: Context, items: List<WidgetMealItem>) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val arr = JSONArray()
        for (item in items) {
            arr.put(JSONObject().apply {
                put("name", item.name.orEmpty())
                put("coverUrl", item.coverUrl.orEmpty())
                put("cookbookId", item.cookbookId)
            })
        }
        prefs.edit().putString(KEY_SLOT_ITEMS, arr.toString()).apply()
    }

    /**
     * Entries that are not objects, or that have an id ≤ 0, are dropped. Unparseable JSON yields
     * an empty list, which makes rotateToNextRecipe fall back to a network refresh.
     */
    private fun loadSlotItems(prefs: SharedPreferences): List<WidgetMealItem> {
        val json = prefs.getString(KEY_SLOT_ITEMS, null) ?: return emptyList()
        return try {
            val arr = JSONArray(json)
            buildList {
                for (i in 0 until arr.length()) {
                    val obj = arr.optJSONObject(i) ?: continue
                    val id = obj.optLong("cookbookId", 0L)
                    if (id > 0L) {
                        add(
                            WidgetMealItem(
                                name = obj.optString("name"),
                                coverUrl = obj.optString("coverUrl"),
                                cookbookId = id
                            )
                        )
                    }
                }
            }
        } catch (_: Exception) {
            emptyList()
        }
    }

    private fun pickRecipe(
        context: Context,
        slots: List<WidgetMealSlot>
    ): Pair<WidgetMealItem, String>? {
        // A slot matches when the hour part of start ≤ current hour < hour part of end. For
        // example, 11:00–14:00 matches at 13 but not at 14. Slots with unparseable times never
        // match.
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        val slot = slots.firstOrNull { s ->
            val start = s.start?.substringBefore(":")?.toIntOrNull() ?: return@firstOrNull false
            val end = s.end?.substringBefore(":")?.toIntOrNull() ?: return@firstOrNull false
            hour >= start && hour < end
        }
        // The slot's own key is used if it has one, then "start-end", and "all" when no slot
        // matched.
        val slotKey = slot?.slotKey ?: if (slot != null) "${slot.start}-${slot.end}" else "all"
        val cal = Calendar.getInstance()
        val dateKey = String.format(
            "%04d%02d%02d",
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH) + 1,
            cal.get(Calendar.DAY_OF_MONTH)
        )
        // Including the date makes a new pick due each day, as well as whenever the slot changes.
        val pickKey = "$dateKey|$slotKey"

        // If the matched slot has no items, or none matched, the items of all slots are joined in
        // order.
        val items = when {
            slot != null && !slot.items.isNullOrEmpty() -> slot.items!!
            else -> buildList {
                for (s in slots) {
                    addAll(s.items.orEmpty())
                }
            }
        }
        if (items.isEmpty()) return null

        // The list is stored before choosing so rotation can use it even when the current pick is
        // kept.
        saveSlotItems(context, items)

        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val savedId = prefs.getLong(KEY_COOKBOOK_ID, 0L)
        val savedSlot = prefs.getString(KEY_PICK_SLOT_KEY, null)

        // The stored item is kept for the same day and slot as long as it is still offered;
        // otherwise a random item is chosen.
        if (savedId > 0 && savedSlot == pickKey) {
            val keep = items.firstOrNull { it.cookbookId == savedId }
            if (keep != null) return keep to pickKey
        }
        return items.random() to pickKey
    }
}
