/*
 * Uploads two or more images for an H5 caller and returns all their URLs in one bridge callback.
 * start shows a loading dialog on a host page. In one coroutine it then optionally compresses each
 * image on IO, optionally saves the results to the album, and uploads them all concurrently. On
 * success or on any exception the loading is hidden first, then the bridge gets either the ordered
 * URL list or UPLOAD_FAILED along with a toast.
 */
package com.valmebex.roki.camera.upload

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.ActivityUtils
import com.hjq.toast.ToastUtils
import com.valmebex.common.ui.LoadingHelper
import com.valmebex.roki.camera.CameraDebugLog
import com.valmebex.roki.camera.bridge.H5CameraBridge
import com.valmebex.roki.camera.config.CameraErrorCode
import com.valmebex.roki.camera.core.AlbumSaver
import com.valmebex.roki.camera.core.ImageCompressUtil
import com.valmebex.roki.camera.preview.AiCameraPreviewActivity
import com.valmebex.roki.ui.form.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 食神多图上传：先把所有图片处理好 → 各自上传拿 URL
 * → 一次性通过 [H5CameraBridge] 返回给 H5。
 *
 * 上传期间在宿主页面显示 loading，拿到 urls 或失败后清除。
 */
internal object FoodGodMultiImageUploader {

    /**
     * SupervisorJob keeps this object-wide scope usable after a failed run, so later start calls
     * can still launch; Main.immediate brings bridge and loading calls back to the main thread
     * after each withContext.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * @param appContext   用于压缩和保存相册
     * @param scene        H5 回调识别 id
     * @param paths        ≥2 张待上传图，路径可混合 content:// 和绝对路径
     * @param needProcess  是否走压缩管线；false 表示原图直传
     * @param maxFileSizeMB 压缩目标体积上限
     * @param saveToAlbum  是否保存每张图到系统相册
     */
    fun start(
        appContext: Context,
        scene: String,
        paths: List<String>,
        needProcess: Boolean,
        maxFileSizeMB: Int,
        saveToAlbum: Boolean,
    ) {
        // With zero or one path nothing happens, not even an error callback.
        if (paths.size <= 1) return
        CameraDebugLog.interaction("food_god_upload", "start", "count" to paths.size, "needProcess" to needProcess)

        mainHandler.post { showHostLoading() }

        scope.launch {
            try {
                // 1) 压缩阶段（IO 线程）
                val localPaths = if (!needProcess) paths else withContext(Dispatchers.IO) {
                    paths.map { src ->
                        if (src.startsWith("content://")) {
                            ImageCompressUtil.compressUri(appContext, src, maxFileSizeMB).absolutePath
                        } else {
                            ImageCompressUtil.compressToFile(appContext, src, maxFileSizeMB).absolutePath
                        }
                    }
                }

                // 2) 保存到系统相册
                if (saveToAlbum) {
                    withContext(Dispatchers.IO) {
                        localPaths.forEach { AlbumSaver.savePhoto(appContext, it) }
                    }
                }

                // 3) 并发上传，按原顺序收集 URL
                val repository = CameraUploadRepository()
                val urls = withContext(Dispatchers.IO) {
                    // Mapping to one async per path keeps urls in input order, so paths [a, b, c]
                    // give [urlA, urlB, urlC] whichever finishes first; if any upload throws,
                    // awaitAll rethrows, the other uploads are cancelled and the catch block runs.
                    localPaths.map { localPath ->
                        async { repository.uploadImage(localPath) }
                    }.awaitAll()
                }

                CameraDebugLog.interaction("food_god_upload", "success", "count" to urls.size, "urls" to urls)
                // Loading is hidden before delivering in both the success and failure branches.
                hideHostLoading()
                H5CameraBridge.deliverSuccess(scene, "image", urls)
            } catch (e: Exception) {
                CameraDebugLog.interaction("food_god_upload", "failed", "error" to e.message)
                hideHostLoading()
                ToastUtils.show("上传失败，请重试")
                H5CameraBridge.deliverError(CameraErrorCode.UPLOAD_FAILED)
            }
        }
    }

    private fun resolveHostActivity(): Activity? {
        // If the list is null the top activity is used; otherwise a live MainActivity is
        // preferred, then the first live activity that is not the preview screen, else null.
        val activities = ActivityUtils.getActivityList() ?: return ActivityUtils.getTopActivity()
        return activities.firstOrNull { it is MainActivity && !it.isFinishing && !it.isDestroyed }
            ?: activities.firstOrNull { !it.isFinishing && !it.isDestroyed && it !is AiCameraPreviewActivity }
    }

    private fun showHostLoading() {
        val activity = resolveHostActivity() ?: return
        // Checked again because the top-activity fallback is not filtered for finishing or
        // destroyed.
        if (!activity.isFinishing && !activity.isDestroyed) {
            LoadingHelper.showLoading(activity, "图片上传中")
        }
    }

    internal fun hideHostLoading() {
        LoadingHelper.hideLoading()
    }
}
