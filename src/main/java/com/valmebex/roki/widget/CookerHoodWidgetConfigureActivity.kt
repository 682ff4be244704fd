/*
 * Lets the user pick a cooker hood device for a home-screen widget being configured. It reads the
 * widget id from the launch intent, sets an OK result carrying that id, then loads the family name
 * and device list on the IO dispatcher and renders one row per device. Tapping an addable row
 * binds that device to the widget, refreshes every widget and sends the user to the home screen.
 * Closing or pressing back also refreshes the widgets before going home. All loading runs in a
 * scope that is cancelled in onDestroy, which also ends any pending retries.
 */
package com.valmebex.roki.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.BarUtils
import com.bumptech.glide.Glide
import com.elsaria.plat.Plat
import com.elsaria.ui.ext.utils.StatusBarCompat
import com.valmebex.roki.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CookerHoodWidgetConfigureActivity : Activity() {

    private lateinit var listView: LinearLayout
    private lateinit var emptyView: View
    private lateinit var scrollView: View
    private lateinit var familyView: TextView
    private var widgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    /**
     * SupervisorJob keeps one failed child from cancelling the scope, and Main.immediate lets
     * render touch views directly after each load returns.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.transparentStatusBar(this)
        StatusBarCompat.updateStatusTextColor(this)
        widgetId = intent?.extras?.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID,
        ) ?: AppWidgetManager.INVALID_APPWIDGET_ID
        // Without a widget id there is nothing to bind, so the activity closes before any layout
        // is inflated.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }
        // The OK result is set before any UI appears, so whichever path finishes the activity
        // hands the host this widget id.
        setResult(Activity.RESULT_OK, okResultIntent())
        WidgetPinHelper.reportTlsClick(
            type = HomeWidgetType.COOKER_HOOD,
            action = "configure",
        )
        setContentView(R.layout.activity_cooker_hood_widget_configure)
        listView = findViewById(R.id.ll_hood_configure_list)
        emptyView = findViewById(R.id.ll_hood_configure_empty)
        scrollView = findViewById(R.id.sv_hood_configure_list)
        familyView = findViewById(R.id.tv_hood_configure_family)
        findViewById<View>(R.id.iv_hood_configure_close).setOnClickListener { closeToApp() }
        scope.launch {
            var data = loadData()
            render(data)
            // Retries run only when the user is logged in and the first load returned no devices;
            // otherwise the first render stands.
            if (data.devices.isNotEmpty() || !Plat.accountService.isLogon) return@launch
            // Logged in but no devices yet: reload a few times before giving up.
            repeat(RETRY_TIMES) {
                // With RETRY_TIMES = 2 and 800 ms per delay, at most two extra loads run over
                // about 1.6 s plus load time. If both are empty, the empty view from the first
                // render stays on screen.
                delay(RETRY_DELAY_MS)
                data = loadData()
                if (data.devices.isNotEmpty()) {
                    render(data)
                    return@launch
                }
            }
        }
    }

    private suspend fun loadData(): CookerHoodWidgetDataManager.ConfigureData =
        withContext(Dispatchers.IO) {
            // Any exception from configureData becomes an empty ConfigureData, which render shows
            // as the empty view with the family label hidden.
            runCatching {
                CookerHoodWidgetDataManager.configureData(applicationContext)
            }.getOrElse { CookerHoodWidgetDataManager.ConfigureData("", emptyList()) }
        }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    private fun closeToApp() {
        // The isFinishing guard keeps a second close, such as back after the close button, from
        // refreshing widgets and launching home twice.
        if (isFinishing) return
        setResult(Activity.RESULT_OK, okResultIntent())
        CookerHoodWidgetDataManager.updateAllWidgets(applicationContext)
        finishToHome()
    }

    private fun finishToHome() {
        finish()
        // Passing zero for both animations removes the exit transition, so the jump to the home
        // screen looks immediate.
        overridePendingTransition(0, 0)
        val context = this
        // Launching home is posted to run after finish() returns. It uses the application context,
        // which needs FLAG_ACTIVITY_NEW_TASK, and runCatching drops any failure to start it.
        Handler(Looper.getMainLooper()).post {
            runCatching {
                val intent = Intent(Intent.ACTION_MAIN).apply {
                    addCategory(Intent.CATEGORY_HOME)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.applicationContext.startActivity(intent)
            }
        }
    }

    private fun okResultIntent(): Intent = Intent().putExtra(
        AppWidgetManager.EXTRA_APPWIDGET_ID,
        widgetId,
    )

    override fun onBackPressed() {
        closeToApp()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        val newWidgetId = intent?.extras?.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID,
        ) ?: AppWidgetManager.INVALID_APPWIDGET_ID
        // Only a valid id that differs from the current one replaces widgetId. The result is then
        // set again so it carries the new id. The device list is not reloaded.
        if (newWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID && newWidgetId != widgetId) {
            widgetId = newWidgetId
            setResult(Activity.RESULT_OK, okResultIntent())
        }
    }

    private fun render(data: CookerHoodWidgetDataManager.ConfigureData) {
        val devices = data.devices
        familyView.text = data.familyName
        familyView.visibility = if (data.familyName.isEmpty()) View.GONE else View.VISIBLE
        val isEmpty = devices.isEmpty()
        emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
        scrollView.visibility = if (isEmpty) View.GONE else View.VISIBLE
        // Each call rebuilds the list from scratch, so a render after a retry replaces the earlier
        // rows rather than adding to them.
        listView.removeAllViews()
        devices.forEach { device -> listView.addView(buildRow(device)) }
    }

    private fun buildRow(device: CookerHoodWidgetDataManager.ConfigureDevice): View {
        // The row is inflated against listView so it gets the parent's layout params, but it is
        // not attached here because render adds it.
        val row = LayoutInflater.from(this).inflate(
            R.layout.item_cooker_hood_configure_device,
            listView,
            false,
        )
        row.findViewById<TextView>(R.id.tv_hood_configure_name).text = device.name
        val icon = row.findViewById<ImageView>(R.id.iv_hood_configure_icon)
        Glide.with(icon)
            .load(device.iconUrl)
            .placeholder(R.mipmap.img_default)
            .error(R.mipmap.img_default)
            .into(icon)

        val action = row.findViewById<LinearLayout>(R.id.ll_hood_configure_action)
        val plus = row.findViewById<ImageView>(R.id.iv_hood_configure_plus)
        val status = row.findViewById<TextView>(R.id.tv_hood_configure_action)
        when (device.status) {
            CookerHoodWidgetDataManager.ConfigureStatus.ADDABLE -> {
                action.setBackgroundResource(R.drawable.bg_hood_configure_add)
                status.setText(R.string.widget_cooker_hood_configure_add)
                status.setTextColor(Color.WHITE)
                plus.visibility = View.VISIBLE
                row.setOnClickListener { select(device.guid) }
            }
            CookerHoodWidgetDataManager.ConfigureStatus.UNSUPPORTED -> {
                action.setBackgroundResource(R.drawable.bg_hood_configure_unsupported)
                status.setText(R.string.widget_cooker_hood_configure_unsupported)
                status.setTextColor(UNSUPPORTED_TEXT_COLOR)
                plus.visibility = View.GONE
            }
            else -> Unit
        }
        return row
    }

    private fun select(guid: String) {
        // The device is bound and the widgets refreshed before the result is set and the activity
        // finishes, so the widget shows the new device once home appears.
        WidgetPinHelper.reportTlsClick(
            type = HomeWidgetType.COOKER_HOOD,
            action = "bind_device",
            extras = mapOf("device_guid" to guid),
        )
        CookerHoodWidgetDataManager.bindDevice(applicationContext, widgetId, guid)
        CookerHoodWidgetDataManager.updateAllWidgets(applicationContext)
        setResult(Activity.RESULT_OK, okResultIntent())
        finishToHome()
    }

    private companion object {
        const val RETRY_TIMES = 2
        const val RETRY_DELAY_MS = 800L
        /**
         * The hex literal is beyond Int range, so Kotlin types it as Long, and toInt() turns it
         * into the ARGB int that setTextColor expects.
         */
        const val UNSUPPORTED_TEXT_COLOR = 0xFF737373.toInt()
    }
}
