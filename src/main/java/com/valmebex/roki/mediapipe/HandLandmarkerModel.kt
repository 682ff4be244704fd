package com.valmebex.roki.mediapipe

import android.content.Context
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * The MediaPipe hand landmark model used by the air-swipe gestures: downloaded once into the app's
 * files (MediaPipe's published model), fetched ahead when the AI tab opens.
 */
object HandLandmarkerModel {

    private const val URL =
        "https://storage.googleapis.com/mediapipe-models/hand_landmarker/hand_landmarker/float16/latest/hand_landmarker.task"
    private const val FILE_NAME = "hand_landmarker.task"

    private val client = OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).build()
    private val lock = Any()

    /** Starts the download in the background if the model is not on disk yet. */
    fun prefetch(context: Context) {
        val app = context.applicationContext
        if (file(app).isFile) return
        Thread { ensure(app) { false } }.start()
    }

    /** The model file, downloading it first if needed; null when cancelled or failed. Blocking. */
    fun ensure(context: Context, cancelled: () -> Boolean): File? = synchronized(lock) {
        val target = file(context.applicationContext)
        if (target.isFile && target.length() > 0) return target
        if (cancelled()) return null
        val tmp = File(target.path + ".tmp")
        return try {
            client.newCall(Request.Builder().url(URL).build()).execute().use { resp ->
                val body = resp.body ?: return null
                if (!resp.isSuccessful) return null
                tmp.outputStream().use { out -> body.byteStream().copyTo(out) }
            }
            if (cancelled()) {
                tmp.delete()
                null
            } else if (tmp.renameTo(target)) target else null
        } catch (e: Exception) {
            tmp.delete()
            null
        }
    }

    private fun file(context: Context) = File(context.filesDir, FILE_NAME)
}
