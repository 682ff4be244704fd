/*
 * Receives the cooker hood widget's system lifecycle broadcasts and its own custom actions, and
 * passes each on to CookerHoodWidgetDataManager, WidgetPinHelper or analytics. Every handler swaps
 * the incoming context for the application context before handing it on. onReceive calls the base
 * class first so standard widget broadcasts still reach onUpdate, onDeleted and the other
 * overrides, then matches the three custom actions declared in the companion; any other action
 * gets only the base handling.
 */
package com.valmebex.roki.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.valmebex.roki.utils.HashMapBuilder
import com.umeng.analytics.MobclickAgent

class CookerHoodWidgetProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val appContext = context.applicationContext
        CookerHoodWidgetDataManager.updateWidgets(appContext, appWidgetManager, appWidgetIds)
        // Existing instances are redrawn through updateWidgets first; refreshNow takes no widget
        // ids, so it is not limited to appWidgetIds.
        CookerHoodWidgetDataManager.refreshNow(appContext)
    }

    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        val appContext = context.applicationContext
        // Only the resized widget is redrawn, and no refresh is requested.
        CookerHoodWidgetDataManager.updateWidgets(appContext, appWidgetManager, intArrayOf(appWidgetId))
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        val appContext = context.applicationContext
        when (intent.action) {
            ACTION_SET_POWER -> {
                val appWidgetId = intent.getIntExtra(EXTRA_WIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
                // A missing id extra gives INVALID_APPWIDGET_ID and the broadcast is dropped; a
                // missing turn_on extra means off.
                if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                    val turnOn = intent.getBooleanExtra(EXTRA_TURN_ON, false)
                    CookerHoodWidgetDataManager.setPower(appContext, appWidgetId, turnOn)
                }
            }

            ACTION_REFRESH -> {
                WidgetPinHelper.reportTlsClick(
                    HomeWidgetType.COOKER_HOOD,
                    action = "refresh"
                )
                CookerHoodWidgetDataManager.refreshNow(appContext)
            }
            ACTION_PIN_SUCCESS -> {
                // A missing source becomes empty; the Umeng event sends it as is, while the TLS
                // report below substitutes "pin" for a blank one.
                val source = intent.getStringExtra("widget_source").orEmpty()
                CookerHoodWidgetDataManager.refreshNow(appContext)
                WidgetPinHelper.notifyPinned(HomeWidgetType.COOKER_HOOD)
                MobclickAgent.onEventObject(
                    context,
                    "widget_add_success",
                    HashMapBuilder()
                        .add("widget_type", "cooker_hood")
                        .add("source", source)
                        .add("result", "pinned")
                        .buildCommonParams()
                )
                WidgetPinHelper.reportTlsAdd(
                    HomeWidgetType.COOKER_HOOD,
                    source.ifBlank { "pin" },
                    "pinned"
                )
            }
        }
    }

    override fun onEnabled(context: Context) {
        val appContext = context.applicationContext
        CookerHoodWidgetDataManager.refreshNow(appContext)
        WidgetPinHelper.notifyPinned(HomeWidgetType.COOKER_HOOD)
    }

    override fun onDisabled(context: Context) {
        val appContext = context.applicationContext
        // Runs when the last instance is removed, so background refresh is cancelled and the
        // add-success flag is reset for later pins.
        CookerHoodWidgetDataManager.cancelBackgroundRefresh(appContext)
        WidgetPinHelper.resetAddSuccessFlag(appContext, HomeWidgetType.COOKER_HOOD)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        // Each removed id has its binding cleared separately.
        appWidgetIds.forEach { appWidgetId ->
            val appContext = context.applicationContext
            CookerHoodWidgetDataManager.clearBinding(appContext, appWidgetId)
        }
    }

    companion object {
        /**
         * onReceive compares incoming actions to these strings, and the extra keys name the values
         * read for ACTION_SET_POWER.
         */
        const val ACTION_SET_POWER = "com.valmebex.roki.widget.ACTION_COOKER_HOOD_SET_POWER"
        const val ACTION_REFRESH = "com.valmebex.roki.widget.ACTION_COOKER_HOOD_REFRESH"
        const val ACTION_PIN_SUCCESS = "com.valmebex.roki.widget.ACTION_COOKER_HOOD_WIDGET_PIN_SUCCESS"
        const val EXTRA_WIDGET_ID = "widget_id"
        const val EXTRA_TURN_ON = "turn_on"
    }
}
