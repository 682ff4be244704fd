/*
 * Streams a URL on a new background thread through the shared OkHttp client into a timestamped
 * cache file, then saves that file to the album. Every listener call is posted to the main looper,
 * so callers may touch views directly.
 */
package com.valmebex.roki.jetpack.download

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.valmebex.roki.jetpack.model.RetrofitManager
import com.valmebex.roki.jetpack.util.SaveUtils
import okhttp3.Request
import java.io.File

/**
 * H5 "下载视频"：下载到应用缓存后存入系统相册，回调在主线程。
 */
class VideoDownloader(context: Context, private val listener: DownloadListener) {

    interface DownloadListener {
        fun onSuccess(file: File)
        fun onProgress(totalBytes: Long, downloadedBytes: Long, isIndeterminate: Boolean)
        fun onFailure(error: String)
        fun onCancel()
    }

    private val appContext = context.applicationContext
    private val main = Handler(Looper.getMainLooper())

    fun downloadVideo(url: String) {
        Thread {
            try {
                val file = File(appContext.cacheDir, "video_${System.currentTimeMillis()}.mp4")
                RetrofitManager.okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body
                    // A non-2xx status or a missing body throws, and the catch below reports it as
                    // a failure.
                    if (!response.isSuccessful || body == null) throw IllegalStateException("HTTP ${response.code}")
                    val total = body.contentLength()
                    var done = 0L
                    body.byteStream().use { input ->
                        file.outputStream().use { output ->
                            val buf = ByteArray(8192)
                            while (true) {
                                val n = input.read(buf)
                                if (n < 0) break
                                output.write(buf, 0, n)
                                done += n
                                // done is copied into a val so that each posted lambda carries the
                                // count at that read, not the later value of the var. total is -1
                                // when the server sends no length, which marks the progress as
                                // indeterminate. There is one post per buffer read of up to 8 KB.
                                val d = done
                                main.post { listener.onProgress(total, d, total <= 0) }
                            }
                        }
                    }
                }
                val saved = SaveUtils.saveVideoToAlbum(appContext, file.absolutePath)
                main.post { if (saved) listener.onSuccess(file) else listener.onFailure("保存到相册失败") }
            } catch (e: Exception) {
                // Any exception, from the request, the copy or the save call, is reported once
                // through onFailure, with a fallback text when it has no message.
                main.post { listener.onFailure(e.message ?: "下载失败") }
            }
        }.start()
    }
}
