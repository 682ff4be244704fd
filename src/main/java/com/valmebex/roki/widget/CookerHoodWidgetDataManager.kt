/*
 * Keeps widget state in one SharedPreferences file. bind_<widgetId> holds the bound guid, while
 * name_, online_ and work_ are keyed by guid, so widgets bound to the same hood share one cache.
 * refreshNow enqueues CookerHoodWidgetWorker jobs, and refreshInBackground, which returns a
 * WorkManager result, fetches each bound guid's state, writes the cache and redraws every widget.
 * buildRemoteViews draws only from that cache and the login state, and sends taps as broadcasts to
 * CookerHoodWidgetProvider or opens MainActivity with a page parameter. setPower writes a work
 * value as soon as the command succeeds and then schedules a refresh.
 */
package com.valmebex.roki.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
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
import com.elsaria.plat.Plat
import com.valmebex.common.io.cloud.RokiRestHelper
import com.valmebex.common.pojos.device.fan.AbsFan
import com.valmebex.roki.R
import com.valmebex.roki.jetpack.ui.family.FamilyHelp
import com.valmebex.roki.ui.form.MainActivity
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 烟机桌面卡片数据管理器: each widget is bound to one range hood of the family (by guid). The
 * hood's online state and work status come from the IoT REST API and are cached per guid in
 * SharedPreferences; the widget shows the cache and switches the hood on or off.
 */
object CookerHoodWidgetDataManager {

    private const val PREFS_NAME = "roki_cooker_hood_widget_prefs"
    private const val KEY_BIND = "bind_"
    private const val KEY_NAME = "name_"
    private const val KEY_ONLINE = "online_"
    private const val KEY_WORK = "work_"
    private const val UNIQUE_ONE_SHOT = "cooker_hood_widget_once"
    private const val UNIQUE_PERIODIC = "cooker_hood_widget_periodic"

    /**
     * This is a main-thread scope for setPower; the SupervisorJob keeps one failed launch from
     * cancelling the scope and every later launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    enum class ConfigureStatus { ADDABLE, UNSUPPORTED }

    data class ConfigureDevice(val guid: String, val name: String, val iconUrl: String?, val status: ConfigureStatus)

    data class ConfigureData(val familyName: String, val devices: List<ConfigureDevice>)

    /**
     * The family's range hoods for the configure screen; only IoT hoods report the status the card
     * shows, the others are listed as unsupported.
     */
    fun configureData(context: Context): ConfigureData {
        /**
         * When logged out, the family name is empty and the device list has no entries.
         */
        if (!Plat.accountService.isLogon) return ConfigureData("", emptyList())
        val devices = Plat.deviceService.queryAll().filterIsInstance<AbsFan>().map {
            // The name falls back to categoryName, then to an empty string.
            ConfigureDevice(
                it.guid.guid,
                it.name ?: it.categoryName ?: "",
                it.dtIconUrl,
                if (it.isIotSseDevice) ConfigureStatus.ADDABLE else ConfigureStatus.UNSUPPORTED
            )
        }
        return ConfigureData(FamilyHelp.getFamilyName(), devices)
    }

    private fun prefs(context: Context) = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * A null from getAppWidgetIds counts as no widgets.
     */
    private fun widgetIds(context: Context): IntArray =
        AppWidgetManager.getInstance(context).getAppWidgetIds(ComponentName(context, CookerHoodWidgetProvider::class.java))
            ?: IntArray(0)

    @JvmStatic
    fun isWidgetPinned(context: Context): Boolean = widgetIds(context).isNotEmpty()

    fun bindDevice(context: Context, widgetId: Int, guid: String) {
        val name = (Plat.deviceService.queryById(guid) as? AbsFan)?.name
        // The name is stored per guid at bind time. If the device is not found, putString with
        // null removes the key, and the card then shows an empty name.
        prefs(context).edit().putString(KEY_BIND + widgetId, guid).putString(KEY_NAME + guid, name).apply()
        // The refresh runs at once, so the new card soon gets the hood's real state; until then
        // the defaults show it as offline.
        refreshNow(context)
    }

    fun clearBinding(context: Context, widgetId: Int) {
        // Only this widget's binding goes; the guid's cached name and state stay and remain in use
        // by any other widget bound to the same hood.
        prefs(context).edit().remove(KEY_BIND + widgetId).apply()
    }

    fun updateAllWidgets(context: Context) {
        val appContext = context.applicationContext
        updateWidgets(appContext, AppWidgetManager.getInstance(appContext), widgetIds(appContext))
    }

    fun updateWidgets(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (id in appWidgetIds) {
            // Each widget's whole view set is rebuilt from the cache and replaces its previous
            // one.
            appWidgetManager.updateAppWidget(id, buildRemoteViews(context, id))
        }
    }

    fun refreshNow(context: Context) {
        val appContext = context.applicationContext
        // The one-shot job waits for a network connection and, on retry, backs off exponentially
        // from 15 seconds. REPLACE swaps out any one-shot still pending from an earlier call.
        val request = OneTimeWorkRequestBuilder<CookerHoodWidgetWorker>()
            .setConstraints(networkConstraints())
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 15, TimeUnit.SECONDS)
            .build()
        WorkManager.getInstance(appContext).enqueueUniqueWork(UNIQUE_ONE_SHOT, ExistingWorkPolicy.REPLACE, request)
        // The 15-minute periodic job is scheduled only while at least one widget is placed. KEEP
        // leaves an existing schedule alone, so repeated calls do not restart its timer.
        if (isWidgetPinned(appContext)) {
            val periodic = PeriodicWorkRequestBuilder<CookerHoodWidgetWorker>(15, TimeUnit.MINUTES)
                .setConstraints(networkConstraints())
                .build()
            WorkManager.getInstance(appContext)
                .enqueueUniquePeriodicWork(UNIQUE_PERIODIC, ExistingPeriodicWorkPolicy.KEEP, periodic)
        }
    }

    fun cancelBackgroundRefresh(context: Context) {
        val workManager = WorkManager.getInstance(context.applicationContext)
        // Both unique jobs are cancelled by name; bindings and cached state are left as they are.
        workManager.cancelUniqueWork(UNIQUE_ONE_SHOT)
        workManager.cancelUniqueWork(UNIQUE_PERIODIC)
    }

    private fun networkConstraints(): Constraints =
        Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

    /** Fetches every bound hood's state; a failed fetch asks WorkManager to retry. */
    internal suspend fun refreshInBackground(context: Context): ListenableWorker.Result {
        val appContext = context.applicationContext
        if (!Plat.accountService.isLogon) {
            // When logged out, buildRemoteViews shows every card in its empty state, so there is
            // nothing to fetch and the job succeeds.
            updateAllWidgets(appContext)
            return ListenableWorker.Result.success()
        }
        val prefs = prefs(appContext)
        var failed = false
        // Widgets without a binding are skipped, and distinct makes a hood shared by several
        // widgets load only once.
        val guids = widgetIds(appContext).toList().mapNotNull { prefs.getString(KEY_BIND + it, null) }.distinct()
        for (guid in guids) {
            // Each callback-based REST call is wrapped as a suspension, and a null result counts
            // as a failed fetch.
            val online = suspendCancellableCoroutine<Boolean?> { cont ->
                RokiRestHelper.getIotDeviceOnlineState(listOf(guid), OnlineStateCallback(cont, guid))
            }
            val work = suspendCancellableCoroutine<Int?> { cont ->
                RokiRestHelper.getIotDeviceProperty(guid, WorkStatusCallback(cont))
            }
            // One null value marks the run for retry, but the other value is still written, and a
            // null keeps the earlier cached value instead of clearing it.
            if (online == null || work == null) failed = true
            val edit = prefs.edit()
            if (online != null) edit.putBoolean(KEY_ONLINE + guid, online)
            if (work != null) edit.putInt(KEY_WORK + guid, work)
            edit.apply()
        }
        updateAllWidgets(appContext)
        // Widgets are redrawn from the cache even when the run asks to be retried.
        return if (failed) ListenableWorker.Result.retry() else ListenableWorker.Result.success()
    }

    /**
     * Switches the widget's hood on or off: through the device object when the app holds it, else
     * through the IoT REST API.
     */
    fun setPower(context: Context, widgetId: Int, turnOn: Boolean) {
        val appContext = context.applicationContext
        // A tap on a widget with no bound hood is ignored.
        val guid = prefs(appContext).getString(KEY_BIND + widgetId, null) ?: return
        scope.launch {
            val fan = Plat.deviceService.queryById(guid) as? AbsFan
            // The device object path is taken whenever the device service still returns this guid
            // as an AbsFan.
            val ok = if (fan != null) {
                fan.sendPowerCommand(turnOn)
            } else {
                suspendCancellableCoroutine<Boolean?> { cont ->
                    val params = HashMap<String, Any>()
                    // The REST path sends powerState 1 to switch on and 0 to switch off, and the
                    // == true check makes a null result count as failure.
                    params["powerState"] = if (turnOn) 1 else 0
                    RokiRestHelper.setIotDeviceProperty(guid, params, PowerByRestCallback(cont))
                } == true
            }
            // On success the work cache flips at once, so the card changes before the refresh
            // confirms it. The online cache is left alone, so a hood cached as offline still shows
            // offline.
            if (ok) prefs(appContext).edit().putInt(KEY_WORK + guid, if (turnOn) 1 else 0).apply()
            updateAllWidgets(appContext)
            refreshNow(appContext)
        }
    }

    /** A property value (number or numeric text) as an Int, or null. */
    fun intValue(value: Any?): Int? = when (value) {
        is Number -> value.toInt()
        is String -> value.trim().toDoubleOrNull()?.toInt()
        else -> null
    }

    private fun buildRemoteViews(context: Context, widgetId: Int): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.widget_cooker_hood)
        val prefs = prefs(context)
        // When logged out, every binding is ignored, so each card shows the empty state below.
        val guid = if (Plat.accountService.isLogon) prefs.getString(KEY_BIND + widgetId, null) else null
        // The refresh button is wired in both the empty state and the bound state.
        views.setOnClickPendingIntent(R.id.iv_hood_refresh, broadcast(context, widgetId, CookerHoodWidgetProvider.ACTION_REFRESH, null))
        if (guid == null) {
            views.setViewVisibility(R.id.ll_hood_content, View.GONE)
            views.setViewVisibility(R.id.tv_hood_empty, View.VISIBLE)
            // An empty card opens the app on the device page.
            views.setOnClickPendingIntent(R.id.ll_hood_root, openApp(context, widgetId, "page=toAppDevicePage"))
            return views
        }
        val online = prefs.getBoolean(KEY_ONLINE + guid, false)
        // Working needs a cached online flag and a non-zero work value together; with nothing
        // cached both default to off, so a new card reads offline.
        val working = online && prefs.getInt(KEY_WORK + guid, 0) != 0
        views.setViewVisibility(R.id.ll_hood_content, View.VISIBLE)
        views.setViewVisibility(R.id.tv_hood_empty, View.GONE)
        views.setTextViewText(R.id.tv_hood_name, prefs.getString(KEY_NAME + guid, null) ?: "")
        // Offline takes priority over the work value; otherwise the status reads on or off.
        views.setTextViewText(
            R.id.tv_hood_status,
            context.getString(if (!online) R.string.widget_cooker_hood_offline else if (working) R.string.widget_cooker_hood_on else R.string.widget_cooker_hood_off)
        )
        views.setImageViewResource(R.id.iv_hood_power, if (working) R.mipmap.widget_hood_power_on else R.mipmap.widget_hood_power_off)
        // Tapping power asks for the opposite of what is shown: a card showing on sends turnOn
        // false, and an offline card shows off and so sends turnOn true.
        views.setOnClickPendingIntent(R.id.iv_hood_power, broadcast(context, widgetId, CookerHoodWidgetProvider.ACTION_SET_POWER, !working))
        // The root opens the hood's control page with its guid.
        views.setOnClickPendingIntent(R.id.ll_hood_root, openApp(context, widgetId, "page=deviceControl&guid=$guid"))
        return views
    }

    private fun broadcast(context: Context, widgetId: Int, action: String, turnOn: Boolean?): PendingIntent {
        val intent = Intent(context, CookerHoodWidgetProvider::class.java).apply {
            this.action = action
            putExtra(CookerHoodWidgetProvider.EXTRA_WIDGET_ID, widgetId)
            if (turnOn != null) putExtra(CookerHoodWidgetProvider.EXTRA_TURN_ON, turnOn)
        }
        // Request codes differ by widget and action, e.g. widget 7 uses 71 for refresh, 72 for
        // power and 73 in openApp, so FLAG_UPDATE_CURRENT does not overwrite another action's or
        // another card's extras.
        return PendingIntent.getBroadcast(
            context, widgetId * 10 + (if (action == CookerHoodWidgetProvider.ACTION_REFRESH) 1 else 2), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun openApp(context: Context, widgetId: Int, page: String): PendingIntent {
        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // The page string gets source tags added, e.g.
            // "page=toAppDevicePage&from=widget&widget_type=cooker_hood".
            putExtra("WelcomePageParam", "$page&from=widget&widget_type=cooker_hood")
        }
        return PendingIntent.getActivity(context, widgetId * 10 + 3, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
}
