/*
 * Shows the daily check-in widget and keeps its data fresh through DailyCheckInWidgetDataManager
 * over the widget's lifecycle. An update draws each instance from the manager, then asks the
 * manager to refresh only if needed. Adding the first instance or receiving the pin-success
 * broadcast forces a refresh and notifies WidgetPinHelper. Removing the last instance cancels
 * background refresh.
 */
package com.valmebex.roki.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.umeng.analytics.MobclickAgent
import com.valmebex.roki.R
import com.valmebex.roki.utils.HashMapBuilder

/**
 * 每日签到桌面卡片 AppWidget: draws from DailyCheckInWidgetDataManager's cache, which WorkManager keeps fresh.
 */
class DailyCheckInWidgetProvider : AppWidgetProvider() {

    companion object {
        const val ACTION_PIN_SUCCESS = "com.valmebex.roki.widget.ACTION_DAILY_CHECK_IN_WIDGET_PIN_SUCCESS"
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            val views = try {
                DailyCheckInWidgetDataManager.buildRemoteViews(context, appWidgetId)
            } catch (e: Exception) {
                RemoteViews(context.packageName, R.layout.widget_daily_check_in)
            }
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
        DailyCheckInWidgetDataManager.refreshIfNeeded(context.applicationContext)
    }

    override fun onEnabled(context: Context) {
        DailyCheckInWidgetDataManager.refreshNow(context.applicationContext)
        WidgetPinHelper.notifyPinned(HomeWidgetType.DAILY_CHECK_IN)
    }

    override fun onDisabled(context: Context) {
        DailyCheckInWidgetDataManager.cancelBackgroundRefresh(context.applicationContext)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Calling super first keeps the standard widget broadcasts routed to onUpdate, onEnabled
        // and onDisabled.
        super.onReceive(context, intent)
        if (intent.action == ACTION_PIN_SUCCESS) {
            val source = intent.getStringExtra(WidgetPinHelper.EXTRA_SOURCE) ?: ""
            DailyCheckInWidgetDataManager.refreshNow(context.applicationContext)
            WidgetPinHelper.notifyPinned(HomeWidgetType.DAILY_CHECK_IN)
            MobclickAgent.onEventObject(context, "widget_add_success", HashMapBuilder()
                .add("widget_type", "daily_check_in")
                .add("source", source)
                .add("result", "pinned")
                .buildCommonParams())
            // Here a missing or blank source becomes "pin", while the analytics event above sends
            // the raw value, which is empty when the extra is absent.
            WidgetPinHelper.reportTlsAdd(HomeWidgetType.DAILY_CHECK_IN, source.ifBlank { "pin" }, "pinned")
        }
    }
}
