/*
 * Uploads local images and videos to OSS under random UUID object keys and returns the resulting
 * URL. Both entry points pass a key builder to uploadFile, which runs on the IO dispatcher and
 * logs the start, failure and success of each upload.
 */
package com.valmebex.roki.camera.upload

import com.valmebex.roki.camera.CameraDebugLog
import com.valmebex.roki.manage.AliyunOSSManager
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CameraUploadRepository {
    suspend fun uploadImage(localPath: String): String {
        return uploadFile(localPath) { uuid ->
            AliyunOSSManager.getDeliciousImgName(uuid)
        }
    }

    suspend fun uploadVideo(localPath: String): String {
        return uploadFile(localPath) { uuid ->
            val ext = localPath.substringAfterLast('.', "mp4")
            "delicious/video/$uuid.$ext"
        }
    }

    private suspend fun uploadFile(
        localPath: String,
        objectName: (String) -> String
    ): String = withContext(Dispatchers.IO) {
        val uuid = UUID.randomUUID().toString()
        val objectKey = objectName(uuid)
        CameraDebugLog.log("oss upload start", "objectKey" to objectKey, "localPath" to localPath)
        val url = AliyunOSSManager.getInstance(OSS_CODE).uploadFile(objectKey, localPath)
        // A null or blank URL throws IllegalStateException through error, so callers must catch
        // it.
        if (url.isNullOrBlank()) {
            CameraDebugLog.log("oss upload failed", "objectKey" to objectKey)
            error("OSS 上传失败")
        }
        CameraDebugLog.log("oss upload success", "objectKey" to objectKey, "url" to url)
        url
    }

    companion object {
        private const val OSS_CODE = "?code=10002"
    }
}
