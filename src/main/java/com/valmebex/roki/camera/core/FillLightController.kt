/*
 * Drives a single on/off fill light that uses the camera torch for the back lens and full window
 * brightness for the front lens. bindCamera must supply the current camera and its facing before
 * the light is switched. torchOn holds the logical state shared by on, off and toggle, and
 * applyTorch routes it to the mechanism that matches isFront. originalBrightness keeps the window
 * brightness from before screen fill so it can be restored. release turns the light off and drops
 * the control.
 */
package com.valmebex.roki.camera.core

import android.app.Activity
import android.view.WindowManager
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl

/**
 * 拍照补光。
 *
 * 后置：[CameraControl.enableTorch]；前置不支持闪光灯，改为屏幕补光（屏幕亮度调到最高）。
 */
class FillLightController(
    private val activity: Activity,
    private val onFrontFillLightChanged: ((active: Boolean) -> Unit)? = null
) {

    private var cameraControl: CameraControl? = null
    private var isFront = false
    private var torchOn = false
    /**
     * The -1f value is only the initial value, used until screen fill first records the window's
     * brightness.
     */
    private var originalBrightness = -1f

    fun bindCamera(camera: Camera?, front: Boolean) {
        cameraControl = camera?.cameraControl
        // On a facing change with the light on, off runs while isFront still holds the old facing,
        // so the old mechanism is undone before the switch.
        if (isFront != front) {
            if (torchOn) off()
        }
        isFront = front
    }

    fun toggle(): Boolean {
        torchOn = !torchOn
        applyTorch(torchOn)
        return torchOn
    }

    fun isOn(): Boolean = torchOn

    /** 打开补光（后置为闪光灯，前置为屏幕补光） */
    fun on() {
        if (torchOn) return
        torchOn = true
        applyTorch(true)
    }

    fun off() {
        if (!torchOn) return
        torchOn = false
        applyTorch(false)
    }

    private fun applyTorch(on: Boolean) {
        if (isFront) {
            applyFrontScreenFill(on)
            // The torch is forced off on the front path so a torch lit earlier never stays on.
            cameraControl?.enableTorch(false)
        } else {
            // The back path also resets screen fill, which restores originalBrightness and reports
            // false to onFrontFillLightChanged on every back-camera apply.
            applyFrontScreenFill(false)
            try {
                // Any exception from enableTorch is ignored, and torchOn keeps its new value.
                cameraControl?.enableTorch(on)
            } catch (_: Exception) {
            }
        }
    }

    private fun applyFrontScreenFill(on: Boolean) {
        if (on) {
            // Brightness is captured each time screen fill turns on, so the value restored later
            // is the one from just before this switch-on.
            originalBrightness = activity.window.attributes.screenBrightness
            activity.window.attributes = activity.window.attributes.apply {
                screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
            }
        } else {
            activity.window.attributes = activity.window.attributes.apply {
                screenBrightness = originalBrightness
            }
        }
        // The callback fires for both on and off, so listeners such as FrontFillLightUi can switch
        // their theme either way.
        onFrontFillLightChanged?.invoke(on)
    }

    fun release() {
        off()
        cameraControl = null
    }
}
