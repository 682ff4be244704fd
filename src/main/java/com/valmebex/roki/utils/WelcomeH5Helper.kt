/*
 * Shows a first-run guide page stored as a zip in assets. startWelcomeGuide extracts the zip on a
 * background thread and looks for its index page. It then returns to the UI thread and either
 * opens the page in a web view activity or falls back to finishWelcomeGuide. finishWelcomeGuide
 * clears the first-use preference, keeps any non-blank query on MobApp and starts MainActivity. In
 * both paths the calling activity is finished.
 */
package com.valmebex.roki.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elsaria.utils.api.PreferenceUtils
import com.valmebex.roki.MobApp
import com.valmebex.roki.jetpack.download.H5OfflineLog
import com.valmebex.roki.ui.activity3.ActivityWebViewActivity
import com.valmebex.roki.ui.form.MainActivity
import java.io.File
import java.util.concurrent.Executors

object WelcomeH5Helper {

    private const val ASSETS_ZIP_NAME = "welcome2APP.zip"
    private const val INDEX_RELATIVE_PATH = "welcome2APP/index.html"

    /**
     * A single thread runs extraction tasks one after another, so repeated starts never unzip into
     * the same directory at the same time.
     */
    private val executor = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun getWelcomeH5Dir(context: Context): String {
        return context.filesDir.absolutePath + File.separator + "welcome"
    }

    @JvmStatic
    fun ensureUnzipped(context: Context): Boolean {
        val dir = getWelcomeH5Dir(context)
        return ZipUtil.unzipAssetsFile(context, ASSETS_ZIP_NAME, dir)
    }

    @JvmStatic
    fun getLoadUrl(context: Context): String? {
        val indexFile = File(getWelcomeH5Dir(context), INDEX_RELATIVE_PATH)
        // Returns null when extraction produced no index page, which sends the caller down the
        // fallback path.
        return if (indexFile.exists()) "file://${indexFile.absolutePath}" else null
    }

    @JvmStatic
    fun parseQueryFromBridgeData(data: String?): String? {
        if (data.isNullOrBlank()) return null
        return try {
            // Returns only a non-blank "query" entry from the parsed map. A blank input, a missing
            // key, a blank value or any parsing exception all yield null.
            H5ActivitySkipHelper.parseStringMap(data)?.get("query")?.takeIf { it.isNotBlank() }
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    @JvmOverloads
    fun finishWelcomeGuide(activity: Activity, query: String? = null) {
        PreferenceUtils.setBool("IsFirstUse1", false)
        if (!query.isNullOrBlank()) {
            // A null or blank query leaves any previously stored MobApp.welcomeGuideQuery
            // unchanged.
            MobApp.welcomeGuideQuery = query
        }
        MainActivity.start(activity)
        activity.finish()
    }

    @JvmStatic
    fun startWelcomeGuide(activity: Activity) {
        executor.execute {
            try {
                // The boolean result is not checked here; whether the guide opens is decided only
                // by whether the index file exists.
                ensureUnzipped(activity)
                val url = getLoadUrl(activity)
                activity.runOnUiThread { openWelcomeGuide(activity, url) }
            } catch (e: Exception) {
                H5OfflineLog.e("startWelcomeGuide 失败", e)
                // Failures fall back on the UI thread straight to the main screen, unless the
                // activity is already finishing.
                activity.runOnUiThread {
                    if (!activity.isFinishing) finishWelcomeGuide(activity, null)
                }
            }
        }
    }

    private fun openWelcomeGuide(activity: Activity, url: String?) {
        // The activity may have finished while the background work ran; in that case nothing is
        // started.
        if (activity.isFinishing) return
        if (url != null) {
            val bundle = Bundle().apply {
                putString("url", url)
                putBoolean("isWelcomeGuide", true)
                putBoolean("show_title", false)
            }
            activity.startActivity(
                Intent(activity, ActivityWebViewActivity::class.java).apply {
                    putExtra("bundle", bundle)
                }
            )
        } else {
            finishWelcomeGuide(activity, null)
        }
        activity.finish()
    }
}
