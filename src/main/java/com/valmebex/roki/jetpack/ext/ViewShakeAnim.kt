/*
 * Gives the like tap two kinds of feedback, which callers start separately and which keep no state
 * between calls: shake wobbles the given view, and playLikeVibration pulses the vibrator once.
 */
package com.valmebex.roki.jetpack.ext

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View

/** The like feedback: a short scale-and-wobble of the like icon, and a light vibration. */
object ViewShakeAnim {

    fun shake(view: View) {
        // The keyframes are spread evenly over the 400 ms set, so the icon grows to 130%,
        // undershoots to 90% and settles back at its normal size.
        val scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.3f, 0.9f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.3f, 0.9f, 1f)
        val rotate = ObjectAnimator.ofFloat(view, View.ROTATION, 0f, -15f, 15f, -8f, 0f)
        AnimatorSet().apply {
            playTogether(scaleX, scaleY, rotate)
            duration = 400
            start()
        }
    }

    fun playLikeVibration(context: Context) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (!vibrator.hasVibrator()) return
        // API 26 and later take a VibrationEffect, and older versions use the deprecated
        // millisecond overload; both vibrate for 20 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(20)
        }
    }
}
