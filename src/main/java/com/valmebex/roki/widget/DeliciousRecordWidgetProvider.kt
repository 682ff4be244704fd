/*
 * Renders this widget from WidgetDataManager and ties refreshes to the widget lifecycle. Each
 * update pushes RemoteViews for every id, then asks the manager for a conditional refresh. The
 * first added instance or a pin-success broadcast triggers an immediate refresh and a
 * WidgetPinHelper notice. Removing the last instance stops background refresh.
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
 * 美味餐记录桌面卡片 AppWidget: draws from WidgetDataManager's cache, which WorkManager keeps fresh.
 */
class DeliciousRecordWidgetProvider : AppWidgetProvider() {

    companion object {
        /**
         * Only intents with this action reach the pin-success branch of onReceive.
         */
        const val ACTION_PIN_SUCCESS = "com.valmebex.roki.widget.ACTION_DELICIOUS_WIDGET_PIN_SUCCESS"
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            val views = try {
                WidgetDataManager.buildRemoteViews(context, appWidgetId)
            } catch (e: Exception) {
                // Falling back to the bare layout means an exception for one instance doesn't
                // leave it without views or stop the loop.
                RemoteViews(context.packageName, R.layout.widget_delicious_record)
            }
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
        WidgetDataManager.refreshIfNeeded(context.applicationContext)
    }

    override fun onEnabled(context: Context) {
        WidgetDataManager.refreshNow(context.applicationContext)
        WidgetPinHelper.notifyPinned(HomeWidgetType.DELICIOUS_RECORD)
    }

    override fun onDisabled(context: Context) {
        WidgetDataManager.cancelBackgroundRefresh(context.applicationContext)
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action == ACTION_PIN_SUCCESS) {
            // A missing source extra becomes an empty string, which reportTlsAdd below replaces
            // with "pin".
            val source = intent.getStringExtra(WidgetPinHelper.EXTRA_SOURCE) ?: ""
            WidgetDataManager.refreshNow(context.applicationContext)
            WidgetPinHelper.notifyPinned(HomeWidgetType.DELICIOUS_RECORD)
            MobclickAgent.onEventObject(context, "widget_add_success", HashMapBuilder()
                .add("widget_type", "delicious_record")
                .add("source", source)
                .add("result", "pinned")
                .buildCommonParams())
            WidgetPinHelper.reportTlsAdd(HomeWidgetType.DELICIOUS_RECORD, source.ifBlank { "pin" }, "pinned")
        }
    }
}
