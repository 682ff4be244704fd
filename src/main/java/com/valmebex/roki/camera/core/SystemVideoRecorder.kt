/*
 * Launches the system video capture app once camera and microphone permissions are granted,
 * recording into a cache file shared through a FileProvider URI. Callers create the file with
 * createOutputFile and pass it to launch. When the activity result matching REQUEST_CODE arrives,
 * they read the clip length with parseDurationSec.
 */
package com.valmebex.roki.camera.core

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.PermissionUtils
import com.hjq.toast.ToastUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object SystemVideoRecorder {
    const val REQUEST_CODE = 9102

    fun launch(
        activity: Activity,
        maxDurationSec: Int,
        outputFile: File,
        onDenied: () -> Unit
    ) {
        // If any permission is refused, onDenied runs and no intent is sent.
        PermissionUtils.permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            .callback { allGranted, _, _, _ ->
                if (!allGranted) {
                    onDenied()
                    return@callback
                }
                val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE).apply {
                    putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxDurationSec)
                    // In the MediaStore convention, 1 asks for high quality and 0 for low.
                    putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
                    putExtra(
                        MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", outputFile)
                    )
                    // These flags let the recording app write the clip into the shared URI.
                    addFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                }
                // Checking for a handler first means startActivityForResult is never called when
                // no app can record; the user sees a toast instead.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivityForResult(intent, REQUEST_CODE)
                } else {
                    ToastUtils.show("未找到录像应用")
                }
            }
            .request()
    }

    fun createOutputFile(context: Activity): File {
        val outputDir = File(context.cacheDir, "ai_camera_video").also { it.mkdirs() }
        // Names have one-second resolution, so two calls in the same second return the same file.
        val stamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        return File(outputDir, "VID_$stamp.mp4")
    }

    /**
     * Returns whole seconds, truncated, so 59,900 ms gives 59. A null URI, missing or non-numeric
     * metadata, or any exception yields 0.
     */
    fun parseDurationSec(context: Activity, uri: Uri?): Int {
        if (uri == null) return 0
        return try {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(context, uri)
                val durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                    ?.toLongOrNull() ?: 0L
                (durationMs / 1000L).toInt()
            } finally {
                // Released in finally so the retriever is freed on failures too.
                retriever.release()
            }
        } catch (_: Exception) {
            0
        }
    }
}
