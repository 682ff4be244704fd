/*
 * Fetches a remote home-screen UI config and writes the delicious-record titles and their colors
 * into two TextViews. The config URL is chosen on each call from the IsTestHost preference. The
 * fetch runs on IO and the result is applied on Main. A failed fetch only prints the stack trace
 * and leaves the views unchanged.
 */
package com.valmebex.roki.utils

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.valmebex.roki.jetpack.model.HomeUIConfig
import com.valmebex.roki.jetpack.model.RetrofitManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object HomeUIConfigHelper {

    private const val UI_CONFIG_URL_TEST =
        "https://config-test.example/app/config/ui_config.json"
    private const val UI_CONFIG_URL_PROD =
        "https://config.example/app/config/ui_config.json"

    @JvmStatic
    fun getUiConfigUrl(): String =
        if (SPUtils.getInstance().getBoolean("IsTestHost", false)) UI_CONFIG_URL_TEST else UI_CONFIG_URL_PROD

    @JvmStatic
    fun loadDeliciousRecordTitles(mainTitle: TextView, subTitle: TextView) {
        // Each call starts its own Main-thread scope, cancelled once the main title leaves the
        // window.
        val job = CoroutineScope(Dispatchers.Main).launch {
            try {
                val config = withContext(Dispatchers.IO) {
                    RetrofitManager.getOssService().getHomeUIConfig(getUiConfigUrl())
                }
                applyDeliciousRecordTitles(mainTitle, subTitle, config)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Ties the request to mainTitle: detaching the view cancels the job, and any completion of
        // the job removes the listener.
        val listener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                job.cancel()
            }
        }
        mainTitle.addOnAttachStateChangeListener(listener)
        job.invokeOnCompletion { mainTitle.removeOnAttachStateChangeListener(listener) }
    }

    @JvmStatic
    fun applyDeliciousRecordTitles(mainTitle: TextView, subTitle: TextView, config: HomeUIConfig) {
        // Reads each title's text, color and percent, and combines color with percent through
        // ColorHelp.parseColorWithPercent.
        val record = config.deliciousRecord
        mainTitle.text = record.mainTitle.text
        mainTitle.setTextColor(
            ColorHelp.parseColorWithPercent(
                record.mainTitle.color,
                record.mainTitle.percent
            )
        )
        subTitle.text = record.subTitle.text
        subTitle.setTextColor(
            ColorHelp.parseColorWithPercent(
                record.subTitle.color,
                record.subTitle.percent
            )
        )
    }
}
