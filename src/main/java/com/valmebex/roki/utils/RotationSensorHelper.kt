/*
 * Reads the default display's rotation through DisplayManager and turns it into degrees.
 */
package com.valmebex.roki.utils

import android.content.Context
import android.hardware.display.DisplayManager
import android.view.Display
import android.view.Surface

/** The screen's current rotation in degrees (0, 90, 180, 270). */
class RotationSensorHelper {
    companion object {
        fun getDisplayRotation(context: Context): Int {
            val dm = context.getSystemService(Context.DISPLAY_SERVICE) as? DisplayManager
            // A missing display service or default display falls to 0, just like ROTATION_0; for
            // example, ROTATION_270 gives 270.
            return when (dm?.getDisplay(Display.DEFAULT_DISPLAY)?.rotation) {
                Surface.ROTATION_90 -> 90
                Surface.ROTATION_180 -> 180
                Surface.ROTATION_270 -> 270
                else -> 0
            }
        }
    }
}
