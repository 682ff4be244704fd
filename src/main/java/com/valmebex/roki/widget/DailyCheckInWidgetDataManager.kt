/*
 * Keeps a home-screen daily check-in widget in step with the signed-in user's check-in state.
 * Refresh entry points launch a coroutine on a private IO scope and enqueue unique WorkManager
 * jobs for DailyCheckInWidgetWorker. refreshInBackground fetches today's flag and the progress
 * numbers, writes them to a per-user SharedPreferences cache, and then redraws every widget
 * instance. Drawing reads the cache only through loadValidStatus, which accepts an entry only when
 * it belongs to the current user and is dated today; otherwise fixed placeholder numbers are
 * drawn. A volatile flag carries a pending check-in request across a login.
 */
package com.valmebex.roki.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.elsaria.plat.Plat
import com.elsaria.utils.LogUtils
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.model.CommunityForwardEnvelope
import com.valmebex.roki.jetpack.model.RetrofitManager
import com.valmebex.roki.jetpack.model.asIntOrNull
import com.valmebex.roki.ui.form.MainActivity
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object DailyCheckInWidgetDataManager {

    /**
     * Every cached field lives in this one private file, so clearing it drops the cache for
     * whichever account owned it.
     */
    private const val PREFS_NAME = "roki_daily_check_in_widget_prefs"

    /**
     * Unique work names: with KEEP, repeated enqueues under the same name never stack duplicate
     * jobs.
     */
    private const val UNIQUE_PERIODIC = "daily_check_in_widget_periodic"

    private const val UNIQUE_ONE_SHOT = "daily_check_in_widget_once"

    /**
     * Fallback numbers drawn whenever no valid status is cached or a progress field was never
     * stored, e.g. logged in with no entry for today. When logged out the rows holding these
     * numbers are hidden.
     */
    private const val PLACEHOLDER_STREAK_DAYS = 25

    private const val PLACEHOLDER_REMAINING_DAYS = 3

    private const val PLACEHOLDER_BONUS_POINTS = 100

    /**
     * Epoch millis of the last save that carried a known checked-in flag; loadValidStatus accepts
     * the entry only if this falls on today.
     */
    private const val KEY_STATUS_TIME = "widget_checkin_status_time"

    /**
     * Owner of the cached entries: saveStatus clears everything when it differs from the saving
     * user, and loadValidStatus rejects the cache when it differs from the current user.
     */
    private const val KEY_STATUS_USER_ID = "widget_checkin_status_user_id"

    private const val KEY_STATUS_CHECKED_IN = "widget_checkin_status_checked_in"

    private const val KEY_STREAK_DAYS = "widget_checkin_streak_days"

    private const val KEY_REMAINING_DAYS = "widget_checkin_remaining_days"

    private const val KEY_BONUS_POINTS = "widget_checkin_bonus_points"

    // 签到触发后延迟刷新组件的时长。
    private const val POST_SIGN_DELAY_MS = 3_000L

    private const val CARD_COLOR_NOT_CHECKED_IN = 0xFED476

    private const val CARD_COLOR_CHECKED_IN = 0xFEE585

    /**
     * Used by updateAllWidgets to run widget updates on the main thread when called from a
     * background thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * SupervisorJob keeps one failed refresh from cancelling the scope, so later launches still
     * run.
     */
    private val refreshScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Holds only the latest in-process refresh; launchRefresh cancels the previous job first, so
     * an immediate refresh and a delayed post-sign refresh replace each other rather than both
     * running.
     */
    @Volatile
    private var refreshJob: Job? = null

    @Volatile
    private var pendingSignAfterLogin = false

    /**
     * Cached snapshot; progress fields are null when their keys were never written.
     */
    private data class CheckInStatus(
        val checkedIn: Boolean,
        val streakDays: Int? = null,
        val remainingDays: Int? = null,
        val bonusPoints: Int? = null
    ) {
        /**
         * refreshIfNeeded reuses the cache only when this is true.
         */
        val hasCompleteProgress: Boolean
            get() = streakDays != null && remainingDays != null && bonusPoints != null
    }

    /**
     * Parsed progress response; each field is null when none of its candidate keys holds an int.
     */
    private data class CheckInProgress(
        val streakDays: Int? = null,
        val remainingDays: Int? = null,
        val bonusPoints: Int? = null
    ) {
        /**
         * saveStatus writes no progress keys when this is true.
         */
        val isEmpty: Boolean
            get() = streakDays == null && remainingDays == null && bonusPoints == null
    }

    @JvmStatic
    fun isWidgetPinned(context: Context): Boolean {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val component = providerComponent(context)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(component)
        return appWidgetIds != null && appWidgetIds.isNotEmpty()
    }

    @JvmStatic
    fun refreshIfNeeded(context: Context) {
        val appContext = context.applicationContext
        // 未登录时只刷新占位组件。
        val currentUserId = currentUserId()
        if (currentUserId.isNullOrEmpty()) {
            updateAllWidgets(appContext)
            return
        }
        // 当天已签到且进度完整时直接复用缓存，否则重新请求。
        val cached = loadValidStatus(appContext)
        if (cached != null && cached.checkedIn && cached.hasCompleteProgress) {
            updateAllWidgets(appContext)
            ensurePeriodicRefresh(appContext)
            return
        }
        refreshNow(appContext)
    }

    @JvmStatic
    fun refreshNow(context: Context) {
        val appContext = context.applicationContext
        launchRefresh(appContext, delayMs = 0L)
        enqueueOneShotRefresh(appContext)
        ensurePeriodicRefresh(appContext)
    }

    @JvmStatic
    fun refreshAfterCheckInTriggered(context: Context) {
        val appContext = context.applicationContext
        if (!isWidgetPinned(appContext)) {
            return
        }
        // 点击签到后，等待 3 秒再查询是否已签到并刷新组件。
        launchRefresh(appContext, delayMs = POST_SIGN_DELAY_MS)
    }

    /**
     * Cancel-then-launch keeps one in-process refresh at a time. Errors from the fetch are logged
     * rather than rethrown, so they do not surface from the scope.
     */
    private fun launchRefresh(appContext: Context, delayMs: Long) {
        refreshJob?.cancel()
        refreshJob = refreshScope.launch {
            if (delayMs > 0L) {
                delay(delayMs)
            }
            try {
                refreshInBackground(appContext)
            } catch (e: Exception) {
                LogUtils.e("DailyCheckInWidget", "refresh error: ${e.message}")
            }
        }
    }

    @JvmStatic
    fun ensurePeriodicRefresh(context: Context) {
        val appContext = context.applicationContext
        if (!isWidgetPinned(appContext)) {
            return
        }
        // Polls every 30 minutes while connected. KEEP leaves a scheduled or running poll in place,
        // so frequent callers do not push the next run back.
        val request = PeriodicWorkRequest.Builder(
            DailyCheckInWidgetWorker::class.java,
            30L,
            TimeUnit.MINUTES
        )
            .setConstraints(networkConstraints())
            .setBackoffCriteria(
                BackoffPolicy.EXPONENTIAL,
                30L,
                TimeUnit.SECONDS
            )
            .build()
        WorkManager.getInstance(appContext).enqueueUniquePeriodicWork(
            UNIQUE_PERIODIC,
            ExistingPeriodicWorkPolicy.KEEP,
            request
        )
    }

    @JvmStatic
    fun cancelBackgroundRefresh(context: Context) {
        refreshJob?.cancel()
        refreshJob = null
        val workManager = WorkManager.getInstance(context.applicationContext)
        workManager.cancelUniqueWork(UNIQUE_ONE_SHOT)
        workManager.cancelUniqueWork(UNIQUE_PERIODIC)
    }

    /**
     * Returns a worker result: success when logged out, retry when both calls fail, retry when
     * only the flag is unknown, success otherwise. Example: flag call fails but progress returns
     * streak 7, so the streak is saved without touching the timestamp and the result is retry.
     */
    internal suspend fun refreshInBackground(context: Context): ListenableWorker.Result {
        val appContext = context.applicationContext
        val userId = currentUserId()
        if (userId.isNullOrEmpty()) {
            updateAllWidgets(appContext)
            return ListenableWorker.Result.success()
        }
        // 两个接口分别出错时返回 null，避免把已缓存的连签/奖励误写成 0。
        val checkedIn = fetchTodayCheckIn()
        val progress = fetchCheckInProgress()
        // With both calls failed there is nothing to save; the widgets are still redrawn from
        // whatever valid cache exists.
        if (checkedIn == null && progress == null) {
            updateAllWidgets(appContext)
            return ListenableWorker.Result.retry()
        }
        // Saving before the redraw matters: updateAllWidgets reads the values back through
        // loadValidStatus.
        saveStatus(appContext, userId, checkedIn, progress)
        updateAllWidgets(appContext)
        return if (checkedIn == null) {
            ListenableWorker.Result.retry()
        } else {
            ListenableWorker.Result.success()
        }
    }

    private fun enqueueOneShotRefresh(context: Context) {
        // KEEP leaves an already queued or running one-shot job in place, so calling refreshNow
        // repeatedly does not restart it.
        val request = OneTimeWorkRequest.Builder(DailyCheckInWidgetWorker::class.java)
            .setConstraints(networkConstraints())
            .setBackoffCriteria(
                BackoffPolicy.EXPONENTIAL,
                15L,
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

    @JvmStatic
    fun markPendingSignAfterLogin() {
        // Records that a check-in was requested while logged out; read once by
        // consumePendingSignAfterLogin.
        pendingSignAfterLogin = true
    }

    @JvmStatic
    fun consumePendingSignAfterLogin(): Boolean =
        pendingSignAfterLogin.also { pendingSignAfterLogin = false }

    @JvmStatic
    fun clearPendingSignAfterLogin() {
        pendingSignAfterLogin = false
    }

    @JvmStatic
    fun shouldTriggerDailyCheckInSign(context: Context): Boolean {
        if (!Plat.accountService.isLogon) {
            return false
        }
        val status = loadValidStatus(context.applicationContext) ?: return true
        return !status.checkedIn
    }

    @JvmStatic
    fun clearDataCache(context: Context) {
        val appContext = context.applicationContext
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply()
        updateAllWidgets(appContext)
    }

    @JvmStatic
    fun clearCacheOnLogout(context: Context) {
        pendingSignAfterLogin = false
        val appContext = context.applicationContext
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply()
        updateAllWidgets(appContext)
    }

    @JvmStatic
    fun updateAllWidgets(context: Context) {
        val appContext = context.applicationContext
        if (Looper.myLooper() == Looper.getMainLooper()) {
            updateAllWidgetsNow(appContext)
        } else {
            val latch = CountDownLatch(1)
            mainHandler.post {
                try {
                    updateAllWidgetsNow(appContext)
                } finally {
                    latch.countDown()
                }
            }
            try {
                latch.await(2, TimeUnit.SECONDS)
            } catch (_: InterruptedException) {
                Thread.currentThread().interrupt()
            }
        }
    }

    /**
     * Each widget id is updated in its own try block, so one failing instance does not stop the
     * others.
     */
    private fun updateAllWidgetsNow(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val component = providerComponent(context)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(component)
        if (appWidgetIds != null && appWidgetIds.isNotEmpty()) {
            for (id in appWidgetIds) {
                try {
                    val views = buildRemoteViews(context, id)
                    appWidgetManager.updateAppWidget(id, views)
                } catch (e: Exception) {
                    LogUtils.e("DailyCheckInWidget", "update widget $id failed: ${e.message}")
                }
            }
        }
    }

    @JvmStatic
    fun buildRemoteViews(context: Context, widgetId: Int): RemoteViews {
        val hasLogin = !currentUserId().isNullOrEmpty()
        val status = if (hasLogin) loadValidStatus(context) else null
        val isChecked = status?.checkedIn == true
        val streakDays = status?.streakDays ?: PLACEHOLDER_STREAK_DAYS
        val remainingDays = status?.remainingDays ?: PLACEHOLDER_REMAINING_DAYS
        val bonusPoints = status?.bonusPoints ?: PLACEHOLDER_BONUS_POINTS

        val views = RemoteViews(context.packageName, R.layout.widget_daily_check_in)
        applyCoverOutline(context, views)

        views.setImageViewResource(
            R.id.iv_checkin_bg,
            if (isChecked) R.drawable.widget_checkin_bg
            else R.drawable.widget_checkin_unsigned_bg
        )
        views.setImageViewResource(
            R.id.iv_checkin_status_icon,
            if (isChecked) R.drawable.widget_checkin_calendar
            else R.drawable.widget_checkin_unsigned_icon
        )
        views.setViewVisibility(R.id.ll_checkin_streak, if (hasLogin) View.VISIBLE else View.GONE)
        views.setViewVisibility(R.id.ll_checkin_promo, if (hasLogin) View.VISIBLE else View.GONE)
        views.setViewVisibility(
            R.id.tv_checkin_login_hint,
            if (hasLogin) View.GONE else View.VISIBLE
        )
        views.setTextViewText(R.id.tv_streak_days, streakDays.toString())
        views.setTextViewText(R.id.tv_bonus_points, bonusPoints.toString())
        applyPromoText(context, views, remainingDays)
        views.setOnClickPendingIntent(R.id.widget_root, checkInPendingIntent(context, widgetId))
        return views
    }

    private fun applyPromoText(context: Context, views: RemoteViews, remainingDays: Int) {
        // A positive count shows prefix, number and middle text, e.g. 3; zero or negative switches
        // the prefix to the full text and hides the number and middle view.
        if (remainingDays > 0) {
            views.setTextViewText(
                R.id.tv_promo_prefix,
                context.getString(R.string.widget_daily_check_in_promo_prefix)
            )
            views.setTextViewText(R.id.tv_remaining_days, remainingDays.toString())
            views.setViewVisibility(R.id.tv_remaining_days, View.VISIBLE)
            views.setViewVisibility(R.id.tv_promo_mid, View.VISIBLE)
        } else {
            views.setTextViewText(
                R.id.tv_promo_prefix,
                context.getString(R.string.widget_daily_check_in_promo_full)
            )
            views.setViewVisibility(R.id.tv_remaining_days, View.GONE)
            views.setViewVisibility(R.id.tv_promo_mid, View.GONE)
        }
    }

    /**
     * Null means unknown: a non-success envelope or any thrown exception. Otherwise the value
     * comes from envelope.dataAsBoolean().
     */
    private suspend fun fetchTodayCheckIn(): Boolean? =
        try {
            val envelope = RetrofitManager.getApiService().getTodayCheckIn(HashMap())
            if (!envelope.isSuccess()) {
                null
            } else {
                envelope.dataAsBoolean()
            }
        } catch (e: Exception) {
            LogUtils.e("DailyCheckInWidget", "today is-check-in error ${e.message}")
            null
        }

    /**
     * Null on any exception, including a failed parse of the response.
     */
    private suspend fun fetchCheckInProgress(): CheckInProgress? =
        try {
            parseCheckInProgress(RetrofitManager.getApiService().getCheckInProgress())
        } catch (e: Exception) {
            LogUtils.e("DailyCheckInWidget", "check-in progress error ${e.message}")
            null
        }

    /**
     * A successful envelope with no usable data object yields an empty progress rather than null,
     * so refreshInBackground counts it as a result but saveStatus writes no progress keys.
     */
    private fun parseCheckInProgress(root: JsonObject): CheckInProgress? {
        if (!isEnvelopeSuccess(root)) {
            return null
        }
        val data = unwrapDataObject(root) ?: return CheckInProgress()
        return CheckInProgress(
            streakDays = data.firstInt("consecutiveDays", "consecutive_days"),
            remainingDays = data.firstInt("remainDays", "remain_days", "remainingDays"),
            bonusPoints = data.firstInt("rewardPoints", "reward_points", "bonusPoints")
        )
    }

    /**
     * Fields are checked in order rc, code, success and the first non-null one decides: rc must be
     * 0, code must be 200. An rc of 1 therefore fails even if code is 200; none present means
     * failure.
     */
    private fun isEnvelopeSuccess(root: JsonObject): Boolean {
        if (root.has("rc") && !root.get("rc").isJsonNull) {
            return root.get("rc").asIntOrNull() == 0
        }
        if (root.has("code") && !root.get("code").isJsonNull) {
            return root.get("code").asIntOrNull() == 200
        }
        if (root.has("success") && !root.get("success").isJsonNull) {
            return CommunityForwardEnvelope.isTruthySuccess(root.get("success"))
        }
        return false
    }

    private fun unwrapDataObject(root: JsonObject): JsonObject? {
        // data wins over payload when both are non-null.
        val dataEl = when {
            root.has("data") && !root.get("data").isJsonNull -> root.get("data")
            root.has("payload") && !root.get("payload").isJsonNull -> root.get("payload")
            else -> null
        } ?: return null
        if (dataEl.isJsonObject) {
            return dataEl.asJsonObject
        }
        // data 也可能是 JSON 字符串
        if (dataEl.isJsonPrimitive && dataEl.asJsonPrimitive.isString) {
            return try {
                JsonParser.parseString(dataEl.asString).asJsonObject
            } catch (_: Exception) {
                null
            }
        }
        return null
    }

    /**
     * Returns the value of the first key whose element is non-null and for which asIntOrNull gives
     * a number; later keys act as alternate spellings.
     */
    private fun JsonObject.firstInt(vararg keys: String): Int? {
        for (key in keys) {
            if (!has(key) || get(key).isJsonNull) {
                continue
            }
            get(key).asIntOrNull()?.let { return it }
        }
        return null
    }

    private fun saveStatus(
        context: Context,
        userId: String,
        checkedIn: Boolean?,
        progress: CheckInProgress?
    ) {
        // An empty id would never match loadValidStatus, so nothing is written.
        if (userId.isEmpty()) {
            return
        }
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        val cachedUserId = prefs.getString(KEY_STATUS_USER_ID, null)
        if (cachedUserId != userId) {
            // 换号后清除旧账号的缓存。
            editor.clear()
        }
        // The timestamp is refreshed only when checkedIn is known, so a flag from an earlier day
        // is never dated today, and loadValidStatus rejects the entry.
        checkedIn?.let {
            editor.putLong(KEY_STATUS_TIME, System.currentTimeMillis())
            editor.putBoolean(KEY_STATUS_CHECKED_IN, it)
        }
        editor.putString(KEY_STATUS_USER_ID, userId)
        // Only non-null fields are written, so a field missing from this response keeps its
        // earlier value instead of being overwritten with zero.
        if (progress != null && !progress.isEmpty) {
            progress.streakDays?.let { editor.putInt(KEY_STREAK_DAYS, it) }
            progress.remainingDays?.let { editor.putInt(KEY_REMAINING_DAYS, it) }
            progress.bonusPoints?.let { editor.putInt(KEY_BONUS_POINTS, it) }
        }
        // commit writes synchronously, so the redraw that follows reads the new values.
        editor.commit()
    }

    /**
     * Returns null unless the cache belongs to the current user, holds both timestamp and flag,
     * and the timestamp is today in the device's local time zone.
     */
    private fun loadValidStatus(context: Context): CheckInStatus? {
        val currentUserId = currentUserId() ?: return null
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val cachedUserId = prefs.getString(KEY_STATUS_USER_ID, null)
        if (cachedUserId.isNullOrEmpty() || cachedUserId != currentUserId) {
            return null
        }
        if (!prefs.contains(KEY_STATUS_TIME) || !prefs.contains(KEY_STATUS_CHECKED_IN)) {
            return null
        }
        val statusTime = prefs.getLong(KEY_STATUS_TIME, 0L)
        if (statusTime <= 0L || !DateUtils.isToday(statusTime)) {
            return null
        }
        return CheckInStatus(
            checkedIn = prefs.getBoolean(KEY_STATUS_CHECKED_IN, false),
            streakDays = prefs.optionalInt(KEY_STREAK_DAYS),
            remainingDays = prefs.optionalInt(KEY_REMAINING_DAYS),
            bonusPoints = prefs.optionalInt(KEY_BONUS_POINTS)
        )
    }

    /**
     * The contains check is needed because getInt alone cannot tell a stored 0 from a missing key.
     */
    private fun SharedPreferences.optionalInt(key: String): Int? =
        if (contains(key)) getInt(key, 0) else null

    /**
     * Prefers the current user object's id and falls back to getCurrentUserId; empty strings count
     * as missing, so callers see null.
     */
    private fun currentUserId(): String? {
        if (!Plat.accountService.isLogon) {
            return null
        }
        Plat.accountService.getCurrentUser()?.id?.takeIf { it.isNotEmpty() }?.let { return it }
        return Plat.accountService.getCurrentUserId()?.takeIf { it.isNotEmpty() }
    }

    private fun checkInPendingIntent(context: Context, requestCode: Int): PendingIntent {
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward instead of stacking a
        // new one; the string extra is passed through as is.
        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra(
                "WelcomePageParam",
                "page=toAppRokiSirPage&from=widget&widget_type=daily_check_in&DailyCheckIn=true"
            )
        }
        // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent; FLAG_IMMUTABLE
        // satisfies the mutability flag required when targeting Android 12 and later.
        return PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun applyCoverOutline(context: Context, views: RemoteViews) {
        // setViewOutlinePreferredRadius exists only from Android 12 (S), so older versions keep
        // the layout's own shape.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            views.setViewOutlinePreferredRadius(
                R.id.iv_checkin_bg,
                context.resources.getDimension(R.dimen.dp_16),
                TypedValue.COMPLEX_UNIT_PX
            )
        }
    }

    private fun applyCardBackgroundColor(views: RemoteViews, todayCheckedIn: Boolean) {
        views.setInt(
            R.id.fl_checkin_container,
            "setBackgroundColor",
            if (todayCheckedIn) {
                CARD_COLOR_NOT_CHECKED_IN
            } else {
                CARD_COLOR_CHECKED_IN
            }
        )
    }

    /**
     * Identifies the widget provider whose instances are listed and redrawn.
     */
    private fun providerComponent(context: Context) =
        ComponentName(context, DailyCheckInWidgetProvider::class.java)
}
