/*
 * Turns a CameraX analysis frame into a Bitmap and returns null instead of throwing.
 */
package com.valmebex.roki.mediapipe

import android.graphics.Bitmap
import android.util.Log
import androidx.camera.core.ImageProxy

/**
 * CameraX 分析帧（YUV_420_888）转 Bitmap；失败返回 null，由调用方关闭 imageProxy。
 */
object ImageProxyToBitmapConverter {
    fun convertYuvToBitmap(imageProxy: ImageProxy): Bitmap? = try {
        imageProxy.toBitmap()
    } catch (e: Exception) {
        // Only logged with its stack trace; imageProxy is left open here.
        Log.e("ImageProxyToBitmap", "convert failed", e)
        null
    }
}
