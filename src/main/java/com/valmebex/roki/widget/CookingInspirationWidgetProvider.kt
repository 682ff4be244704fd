/*
 * Keeps the daily inspiration home widget in step with CookingInspirationWidgetDataManager. Update
 * callbacks draw each instance from the manager's RemoteViews. Enabling and disabling the widget
 * start and cancel the manager's refreshes. Two custom broadcasts handle a completed pin and the
 * refresh button, and each is also reported through WidgetPinHelper.
 */
package com.valmebex.roki.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.valmebex.roki.R
import com.valmebex.roki.utils.HashMapBuilder
import com.umeng.analytics.MobclickAgent

/**
 * 每日灵感卡片 AppWidget
 */
class CookingInspirationWidgetProvider : AppWidgetProvider() {

    companion object {
        /**
         * Matched in onReceive: it reports the click, and then the manager rotates to the next
         * recipe.
         */
        const val ACTION_REFRESH_RECIPE =
            "com.valmebex.roki.widget.ACTION_COOKING_INSPIRATION_REFRESH_RECIPE"
        const val ACTION_PIN_SUCCESS =
            "com.valmebex.roki.widget.ACTION_COOKING_INSPIRATION_WIDGET_PIN_SUCCESS"
        const val EXTRA_SOURCE = "widget_source"
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (appWidgetId in appWidgetIds) {
            try {
                val views = CookingInspirationWidgetDataManager.buildRemoteViews(context, appWidgetId)
                appWidgetManager.updateAppWidget(appWidgetId, views)
            } catch (e: Exception) {
                val views = RemoteViews(context.packageName, R.layout.widget_cooking_inspiration)
                appWidgetManager.updateAppWidget(appWidgetId, views)
            }
        }
        // Runs once after all ids, not once per instance; the manager decides whether a refresh is
        // due.
        CookingInspirationWidgetDataManager.refreshIfNeeded(context.applicationContext)
    }

    override fun onEnabled(context: Context) {
        // Called when the first instance is placed: it fetches data now and records the type as
        // pinned.
        CookingInspirationWidgetDataManager.refreshNow(context.applicationContext)
        WidgetPinHelper.notifyPinned(HomeWidgetType.COOKING_INSPIRATION)
    }

    override fun onDisabled(context: Context) {
        // Called when the last instance is removed, so the background refresh is cancelled.
        CookingInspirationWidgetDataManager.cancelBackgroundRefresh(context.applicationContext)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // super routes the standard widget broadcasts to the callbacks above before the custom
        // actions are checked.
        super.onReceive(context, intent)
        when (intent.action) {
            ACTION_PIN_SUCCESS -> {
                // A missing extra becomes an empty string. The analytics event sends it as is, but
                // the TLS report below replaces it with "pin".
                val source = intent.getStringExtra(EXTRA_SOURCE) ?: ""
                CookingInspirationWidgetDataManager.refreshNow(context.applicationContext)
                WidgetPinHelper.notifyPinned(HomeWidgetType.COOKING_INSPIRATION)
                // 友盟埋点：添加成功
                MobclickAgent.onEventObject(context, "widget_add_success", HashMapBuilder()
                    .add("widget_type", "calendar_card")
                    .add("source", source)
                    .add("result", "pinned")
                    .buildCommonParams())
                // TLS 上报：添加成功
                WidgetPinHelper.reportTlsAdd(
                    HomeWidgetType.COOKING_INSPIRATION,
                    source.ifBlank { "pin" },
                    "pinned"
                )
            }
            ACTION_REFRESH_RECIPE -> {
                // TLS 上报：点击刷新按钮
                WidgetPinHelper.reportTlsClick(
                    HomeWidgetType.COOKING_INSPIRATION,
                    null,
                    "refresh"
                )
                CookingInspirationWidgetDataManager.rotateToNextRecipe(context.applicationContext)
            }
        }
    }
}
