/*
 * Routes taps on island and focus notifications to a device's control screen. It reads a device
 * guid from the launching intent, records the tap, then picks a path based on whether MainActivity
 * is already running. On a hot start it opens device control directly. On a cold start it stores
 * the guid in MobApp.pendingIslandDeviceGuid and launches WelcomeActivity, so the later flow can
 * pick the device up.
 */
package com.valmebex.roki.island

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.elsaria.utils.api.AppUtils
import com.valmebex.roki.MobApp
import com.valmebex.roki.ui.form.MainActivity
import com.valmebex.roki.ui.form.WelcomeActivity

/**
 * 超级岛/焦点通知点击入口。
 *
 * 按冷热启动路由：
 *  - 热启动：直接拉起设备控制
 *  - 冷启动：先 Welcome 再跳转设备控制
 */
class IslandOpenActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The "guid" extra wins over "deviceGuid". If both are missing, the empty string makes the
        // activity close without routing or tracking.
        val guid = intent?.getStringExtra("guid") ?: intent?.getStringExtra("deviceGuid") ?: ""
        Log.i(TAG, "cloud island click guid=$guid")
        if (guid.isEmpty()) {
            finish()
            return
        }
        navigateIslandClick(this, guid)
        // The hot path already finishes the activity inside navigateIslandClick, and this check
        // skips a second finish. The cold path is finished here after Welcome is started.
        if (!isFinishing) {
            finish()
        }
    }

    companion object {
        private const val TAG = "IslandOpen"

        @JvmStatic
        fun navigateIslandClick(activity: Activity, guid: String) {
            if (guid.isEmpty()) return
            val hot = AppUtils.isExsitMianActivity(activity, MainActivity::class.java)
            val from = activity.intent?.getStringExtra("from")
                ?: activity.intent?.getStringExtra("from")
                ?: "island"
            IslandAnalytics.trackTapped(
                deviceGuid = guid,
                from = from,
                phase = activity.intent?.getStringExtra("phase"),
                isColdStart = !hot
            )
            if (hot) {
                Log.i(TAG, "hot start → open device guid=$guid")
                IslandDeepLinkRouter.openDeviceControl(activity, guid)
                activity.finish()
                return
            }
            Log.i(TAG, "cold start → Welcome then device guid=$guid")
            MobApp.pendingIslandDeviceGuid = guid
            WelcomeActivity.start(activity)
        }
    }
}
