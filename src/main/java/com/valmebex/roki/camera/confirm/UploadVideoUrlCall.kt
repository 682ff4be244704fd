/*
 * Suspends while a new CameraUploadRepository uploads the video at path, then returns its result
 * string.
 */
package com.valmebex.roki.camera.confirm

import com.valmebex.roki.camera.upload.CameraUploadRepository

/**
 * 挂起式视频上传调用。
 */
internal class UploadVideoUrlCall(private val path: String) {
    suspend fun run(): String {
        return CameraUploadRepository().uploadVideo(path)
    }
}
