/*
 * Recolours the camera screen between a light theme, used while the front fill light is on, and a
 * dark theme otherwise. Host gathers every view that apply touches plus an isVideoMode query, so a
 * caller builds it once and calls apply whenever the fill light or torch state changes. apply sets
 * the bar backgrounds and system bar colours, text colours, icon tints, shutter background, mode
 * labels and burst text. It then hands the torch button's look to updateTorchButton, which callers
 * can also use on its own when only the torch state changes.
 */
package com.valmebex.roki.camera.core

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.WindowCompat
import com.valmebex.roki.R

/** 状态栏、底部操作区、顶栏颜色随前置补光开关切换 */
object FrontFillLightUi {

    private const val COLOR_BG_LIGHT = 0xFFFFFFFF.toInt()
    private const val COLOR_TEXT_ON_LIGHT = 0xFF333333.toInt()
    private const val COLOR_HINT_ON_LIGHT = 0xFF666666.toInt()
    private const val COLOR_MUTED_ON_LIGHT = 0x99333333.toInt()
    private const val COLOR_BURST_ON_LIGHT = 0xCC333333.toInt()
    private const val COLOR_BG_DARK = 0xFF000000.toInt()
    private const val COLOR_TEXT_ON_DARK = 0xFFFFFFFF.toInt()
    private const val COLOR_MUTED_ON_DARK = 0x80FFFFFF.toInt()
    private const val COLOR_BURST_ON_DARK = 0xCCFFFFFF.toInt()

    /**
     * isVideoMode is a function rather than a stored flag, so each apply reads the current capture
     * mode when it colours the mode labels.
     */
    data class Host(
        val activity: Activity,
        val topBar: View,
        val bottomBar: View,
        val title: TextView,
        val hint: TextView,
        val close: ImageView,
        val torch: ImageView,
        val albumIcon: ImageView,
        val flipIcon: ImageView,
        val shutter: View,
        val modePhoto: TextView,
        val modeVideo: TextView,
        val burstProgress: TextView,
        val isVideoMode: () -> Boolean
    )

    /**
     * enabled picks the theme, while torchActive only sets the torch button's opacity. Both
     * branches update the same set of views so that neither theme leaves stale colours behind.
     */
    fun apply(host: Host, enabled: Boolean, torchActive: Boolean) {
        val window = host.activity.window
        if (enabled) {
            host.topBar.setBackgroundColor(COLOR_BG_LIGHT)
            host.bottomBar.setBackgroundColor(COLOR_BG_LIGHT)
            window.statusBarColor = COLOR_BG_LIGHT
            window.navigationBarColor = COLOR_BG_LIGHT
            // Light system-bar appearance makes the status and navigation bar icons dark, so they
            // stay visible on the light bars.
            setLightSystemBars(host.activity, isLightBackground = true)
            host.title.setTextColor(COLOR_TEXT_ON_LIGHT)
            host.hint.setTextColor(COLOR_HINT_ON_LIGHT)
            tint(host.close, COLOR_TEXT_ON_LIGHT)
            tint(host.albumIcon, COLOR_TEXT_ON_LIGHT)
            tint(host.flipIcon, COLOR_TEXT_ON_LIGHT)
            tint(host.torch, COLOR_TEXT_ON_LIGHT)
            host.shutter.setBackgroundResource(R.drawable.ai_camera_shutter_bg_fill_light)
            updateModeColors(host, fillLightEnabled = true)
            host.burstProgress.setTextColor(COLOR_BURST_ON_LIGHT)
            updateTorchButton(host.torch, torchActive)
        } else {
            host.topBar.setBackgroundColor(COLOR_BG_DARK)
            host.bottomBar.setBackgroundColor(COLOR_BG_DARK)
            window.statusBarColor = COLOR_BG_DARK
            window.navigationBarColor = COLOR_BG_DARK
            setLightSystemBars(host.activity, isLightBackground = false)
            host.title.setTextColor(COLOR_TEXT_ON_DARK)
            // In the dark theme the hint uses the title colour, whereas the light theme gives it a
            // separate hint colour.
            host.hint.setTextColor(COLOR_TEXT_ON_DARK)
            // The dark theme clears colour filters instead of tinting, so the icons show their
            // drawables' own colours.
            host.close.clearColorFilter()
            host.albumIcon.clearColorFilter()
            host.flipIcon.clearColorFilter()
            host.torch.clearColorFilter()
            host.shutter.setBackgroundResource(R.drawable.ai_camera_shutter_bg)
            updateModeColors(host, fillLightEnabled = false)
            host.burstProgress.setTextColor(COLOR_BURST_ON_DARK)
            updateTorchButton(host.torch, torchActive)
        }
    }

    /** 闪光灯按钮：激活时不透明度 1.0，未激活时 0.6 */
    fun updateTorchButton(torch: ImageView, torchActive: Boolean) {
        // The background is cleared in both states, so the torch state shows only through alpha:
        // 1.0 when active and 0.6 when inactive.
        torch.background = null
        torch.alpha = if (torchActive) 1f else 0.6f
    }

    private fun updateModeColors(host: Host, fillLightEnabled: Boolean) {
        val activeColor = if (fillLightEnabled) COLOR_TEXT_ON_LIGHT else COLOR_TEXT_ON_DARK
        val mutedColor = if (fillLightEnabled) COLOR_MUTED_ON_LIGHT else COLOR_MUTED_ON_DARK
        // For example, in video mode with fill light on, the photo label gets the muted light
        // colour and the video label gets the light text colour.
        host.modePhoto.setTextColor(if (host.isVideoMode()) mutedColor else activeColor)
        host.modeVideo.setTextColor(if (host.isVideoMode()) activeColor else mutedColor)
    }

    private fun tint(imageView: ImageView, color: Int) {
        // setColorFilter with an int tints the drawable with that colour using SRC_ATOP mode.
        imageView.setColorFilter(color)
    }

    private fun setLightSystemBars(activity: Activity, isLightBackground: Boolean) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).apply {
            isAppearanceLightStatusBars = isLightBackground
            isAppearanceLightNavigationBars = isLightBackground
        }
    }
}
