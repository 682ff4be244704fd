/*
 * Copies the current pixels of a SurfaceView into a bitmap with PixelCopy and saves them to the
 * system album as a JPEG, then reports the outcome in a toast. The copy completes asynchronously,
 * and its callback runs on the main looper.
 */
package com.valmebex.roki.jetpack.ui.device.camera

import android.app.Activity
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.SurfaceView
import com.blankj.utilcode.util.ImageUtils
import com.hjq.toast.ToastUtils

/**
 * 截取直播画面（SurfaceView）并保存到系统相册。
 */
class SurfaceViewCaptureHelper(private val surfaceView: SurfaceView, private val activity: Activity) {

    fun save() {
        // A view that has not been laid out has no size to allocate a bitmap for, so this fails
        // early.
        if (surfaceView.width <= 0 || surfaceView.height <= 0) {
            ToastUtils.show("截图失败")
            return
        }
        val bitmap = Bitmap.createBitmap(surfaceView.width, surfaceView.height, Bitmap.Config.ARGB_8888)
        PixelCopy.request(surfaceView, bitmap, { result ->
            if (activity.isFinishing) return@request
            val saved = result == PixelCopy.SUCCESS &&
                ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG) != null
            ToastUtils.show(if (saved) "已保存至系统相册" else "截图失败")
        }, Handler(Looper.getMainLooper()))
    }
}
