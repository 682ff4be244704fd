/*
 * Uploads a batch of local image paths in parallel through CameraUploadRepository inside a
 * lifecycle coroutine scope. Per-item state, remote URL and error are kept on shared
 * UploadItemState objects, and overall progress is reported through onProgress. start replaces the
 * item list and launches a job, while retry relaunches only the items not yet uploaded. Both
 * cancel the previous job before launching, and the query methods read the same item list.
 */
package com.valmebex.roki.camera.upload

import androidx.lifecycle.LifecycleCoroutineScope
import com.valmebex.roki.camera.CameraDebugLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

/**
 * OSS 批量预上传管理器。
 *
 * 并行上传所有图片到 OSS，
 * 通过回调通知上传进度。上传失败的项可重试。
 */
class OssPreUploadManager(
    private val scope: LifecycleCoroutineScope,
    private val repository: CameraUploadRepository = CameraUploadRepository()
) {

    /**
     * Replaced by start; retry and the query methods read and mutate these same objects.
     */
    var items: List<UploadItemState> = emptyList()
        private set

    /** 进度回调：(成功数, 总数, 状态) */
    var onProgress: ((completed: Int, total: Int, state: UploadState) -> Unit)? = null

    /**
     * Held so start, retry and cancel can stop the running batch before launching another.
     */
    private var uploadJob: Job? = null

    /**
     * 开始批量预上传。
     * @param localPaths 图片本地路径列表
     */
    fun start(localPaths: List<String>) {
        items = localPaths.map { UploadItemState(it) }
        CameraDebugLog.log("preUpload start", "count" to localPaths.size, "paths" to localPaths)

        uploadJob?.cancel()
        uploadJob = scope.launch {
            // The first report always has zero successes because every item was just created.
            onProgress?.invoke(0, items.size, UploadState.UPLOADING)

            try {
                // 并行上传所有图片
                items.map { item ->
                    async {
                        item.state = UploadState.UPLOADING
                        try {
                            val url = repository.uploadImage(item.localPath)
                            item.remoteUrl = url
                            item.state = UploadState.SUCCESS
                        } catch (e: Exception) {
                            // Rethrown so that cancelling the job stops the batch instead of
                            // marking the item FAILED.
                            if (e is CancellationException) throw e
                            item.state = UploadState.FAILED
                            item.error = e.message
                            CameraDebugLog.log("preUpload item failed", "path" to item.localPath, "error" to e.message)
                        }
                    }
                }.awaitAll()

                val successCount = items.count { it.state == UploadState.SUCCESS }
                // Partial success counts as FAILED, so 3 of 4 uploaded reports (3, 4, FAILED). An
                // empty path list gives 0 == 0 and reports SUCCESS.
                val finalState = if (successCount == items.size) UploadState.SUCCESS else UploadState.FAILED
                CameraDebugLog.log(
                    "preUpload finished",
                    "uploaded" to successCount,
                    "total" to items.size,
                    "state" to finalState.name,
                    "urls" to items.mapNotNull { it.remoteUrl }
                )
                onProgress?.invoke(successCount, items.size, finalState)

            } catch (e: Exception) {
                // Only errors that escape the per-item handlers reach here. Every item is then
                // marked FAILED and zero successes are reported.
                if (e is CancellationException) throw e
                CameraDebugLog.log("preUpload failed", "error" to e.message)
                items.forEach {
                    it.state = UploadState.FAILED
                    it.error = e.message
                }
                onProgress?.invoke(0, items.size, UploadState.FAILED)
            }
        }
    }

    /** 重试所有未成功上传的项 */
    fun retry() {
        // Everything not SUCCESS is retried, including items left UPLOADING by a cancelled job.
        val failedItems = items.filter { it.state != UploadState.SUCCESS }
        if (failedItems.isEmpty()) return

        CameraDebugLog.log("preUpload retry", "count" to failedItems.size)

        uploadJob?.cancel()
        uploadJob = scope.launch {
            // Progress resumes from the items already uploaded, so 2 of 5 done reports (2, 5,
            // UPLOADING).
            onProgress?.invoke(
                items.count { it.state == UploadState.SUCCESS },
                items.size,
                UploadState.UPLOADING
            )

            try {
                failedItems.map { item ->
                    async {
                        item.state = UploadState.UPLOADING
                        // Clears the previous failure message so a later success leaves no stale
                        // error.
                        item.error = null
                        try {
                            val url = repository.uploadImage(item.localPath)
                            item.remoteUrl = url
                            item.state = UploadState.SUCCESS
                        } catch (e: Exception) {
                            if (e is CancellationException) throw e
                            item.state = UploadState.FAILED
                            item.error = e.message
                            CameraDebugLog.log("preUpload item failed", "path" to item.localPath, "error" to e.message)
                        }
                    }
                }.awaitAll()

                val successCount = items.count { it.state == UploadState.SUCCESS }
                val finalState = if (successCount == items.size) UploadState.SUCCESS else UploadState.FAILED
                CameraDebugLog.log(
                    "preUpload finished",
                    "uploaded" to successCount,
                    "total" to items.size,
                    "state" to finalState.name,
                    "urls" to items.mapNotNull { it.remoteUrl }
                )
                onProgress?.invoke(successCount, items.size, finalState)

            } catch (e: Exception) {
                if (e is CancellationException) throw e
                CameraDebugLog.log("preUpload failed", "error" to e.message)
                // Only the retried items are reset, so earlier successes still count in the report
                // below.
                failedItems.forEach {
                    it.state = UploadState.FAILED
                    it.error = e.message
                }
                onProgress?.invoke(
                    items.count { it.state == UploadState.SUCCESS },
                    items.size,
                    UploadState.FAILED
                )
            }
        }
    }

    /** 是否所有项都已成功上传 */
    fun allSuccess(): Boolean = items.isNotEmpty() && items.all { it.state == UploadState.SUCCESS }

    /** 是否有项正在上传中 */
    fun isUploading(): Boolean = items.any { it.state == UploadState.UPLOADING }

    /** 已上传成功的 URL 列表 */
    fun remoteUrls(): List<String> = items.mapNotNull { it.remoteUrl }

    /** 取消所有上传 */
    fun cancel() {
        // No onProgress call follows cancellation, because both catch blocks rethrow
        // CancellationException.
        uploadJob?.cancel()
    }
}
