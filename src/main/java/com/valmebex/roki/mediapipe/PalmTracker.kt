/*
 * Reduces a MediaPipe hand result to a single 0..1 point that callers can track from frame to
 * frame.
 */
package com.valmebex.roki.mediapipe

import android.graphics.PointF
import android.view.Surface
import com.google.mediapipe.tasks.components.containers.NormalizedLandmark

/**
 * 手掌重心：腕部与四指根部（0, 5, 9, 13, 17）关键点的平均值，按屏幕旋转换算到显示方向的归一化坐标。
 */
object PalmTracker {
    private val PALM_LANDMARKS = intArrayOf(0, 5, 9, 13, 17)

    fun calculatePalmCenter(landmarks: List<NormalizedLandmark>, rotation: Int): PointF {
        var sumX = 0f
        var sumY = 0f
        // Needs at least 18 landmarks, because index 17 is read; shorter lists throw.
        for (index in PALM_LANDMARKS) {
            sumX += landmarks[index].x()
            sumY += landmarks[index].y()
        }
        val x = sumX / PALM_LANDMARKS.size
        val y = sumY / PALM_LANDMARKS.size
        // Example for ROTATION_90: the averaged point (0.2, 0.7) becomes (0.7, 0.8). ROTATION_0
        // and any other value pass through unchanged.
        return when (rotation) {
            Surface.ROTATION_90 -> PointF(y, 1f - x)
            Surface.ROTATION_180 -> PointF(1f - x, 1f - y)
            Surface.ROTATION_270 -> PointF(1f - y, x)
            else -> PointF(x, y)
        }
    }
}
