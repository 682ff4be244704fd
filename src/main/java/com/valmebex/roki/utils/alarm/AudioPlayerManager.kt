/*
 * Plays one raw audio resource at a time through a process-wide singleton holding a single
 * MediaPlayer. play tears down any previous player, then creates, configures and starts a new one,
 * and arms a one-minute auto-stop on the main looper. pause cancels that timer and resume re-arms
 * it for a full minute. stop releases the player and clears the current id. Errors stop playback
 * and deliver onPlayError on the main thread. Callers observe state through the four nullable
 * callbacks.
 */
package com.valmebex.roki.utils.alarm

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.Log

class AudioPlayerManager private constructor() {

    companion object {
        private const val TAG = "AudioPlayerManager"

        @Volatile
        private var instance: AudioPlayerManager? = null
        fun getInstance(): AudioPlayerManager =
            instance ?: synchronized(this) {
                AudioPlayerManager().also { instance = it }
            }
    }

    private var mediaPlayer: MediaPlayer? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    private var autoStopRunnable: Runnable? = null

    /**
     * 1 × 60 × 1000 = 60,000 ms, the longest playback allowed before the auto-stop fires.
     */
    private val MAX_PLAY_TIME_MS = 1 * 60 * 1000L

    /**
     * -1 means no resource is loaded; stop resets it to -1.
     */
    private var currentRawId: Int = -1

    /**
     * Read only when a player is created, so a change applies from the next play call.
     */
    var isLoopPlay: Boolean = true

    var onPlayStateChanged: ((Boolean) -> Unit)? = null

    var onPlayError: ((String) -> Unit)? = null

    var onPlayComplete: (() -> Unit)? = null

    var onAutoStopByTime: (() -> Unit)? = null

    val isPlaying: Boolean
        get() = mediaPlayer?.isPlaying == true

    /**
     * @param context  上下文
     * @param rawResId R.raw 资源 ID
     */
    fun play(context: Context, rawResId: Int) {
        play(context, rawResId, false)
    }

    fun play(context: Context, rawResId: Int, forceRestart: Boolean) {
        val appCtx = context.applicationContext

        Log.d(TAG, "===== 开始播放 rawId: $rawResId, forceRestart=$forceRestart =====")

        // 同一音频正在播放且不强制重播时，跳过
        if (!forceRestart && currentRawId == rawResId && isPlaying) {
            Log.d(TAG, "当前正在播放相同音频，跳过重复播放")
            return
        }

        // Releases the old player and reports false before the new start reports true.
        stop()
        currentRawId = rawResId

        try {
            Log.d(TAG, "初始化 MediaPlayer...")
            // MediaPlayer.create returns null when it fails; the following property access then
            // throws, and the catch block routes that to handleError.
            val player = MediaPlayer.create(appCtx, rawResId)
            player.isLooping = isLoopPlay
            Log.d(TAG, "MediaPlayer 创建成功，isLooping=$isLoopPlay")

            player.setOnCompletionListener {
                Log.d(TAG, "播放完成")
                // With looping on, completion does not stop the player, so only a non-looping
                // sound reaches onPlayComplete.
                if (!player.isLooping) {
                    player.stop()
                    onPlayComplete?.invoke()
                }
            }
            player.setOnErrorListener { _, what, extra ->
                Log.e(TAG, "MediaPlayer 错误：what=$what, extra=$extra")
                handleError("播放错误 what=$what extra=$extra")
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                true
            }
            mediaPlayer = player

            Log.d(TAG, "开始启动播放...")
            mediaPlayer?.start()
            Log.d(TAG, "播放成功！isPlaying=${mediaPlayer?.isPlaying}")

            onPlayStateChanged?.invoke(true)
            startAutoStopTimer()

        } catch (e: Exception) {
            Log.e(TAG, "播放异常：${e.message}", e)
            handleError("异常：${e.message}")
        }
    }

    /** 切换播放/停止 */
    fun togglePlay(context: Context, rawResId: Int) {
        Log.d(TAG, "togglePlay: $rawResId")
        // Stops only when this same id is actively playing; a different id or a paused player
        // leads to play.
        if (isPlaying && currentRawId == rawResId) {
            stop()
        } else {
            play(context, rawResId)
        }
    }

    fun pause() {
        Log.d(TAG, "pause()")
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.pause()
            cancelAutoStopTimer()
            onPlayStateChanged?.invoke(false)
        }
    }

    fun resume() {
        Log.d(TAG, "resume()")
        if (mediaPlayer != null && !isPlaying) {
            mediaPlayer?.start()
            // The timer restarts at the full 60 seconds; time already played before the pause is
            // not counted.
            startAutoStopTimer()
            onPlayStateChanged?.invoke(true)
        }
    }

    /** 彻底停止（释放资源） */
    fun stop() {
        Log.d(TAG, "stop() 停止播放")
        cancelAutoStopTimer()
        // reset then release frees the native player; the reference is cleared right after, so no
        // released instance is reused.
        mediaPlayer?.apply {
            if (isPlaying) stop()
            reset()
            release()
        }
        mediaPlayer = null
        currentRawId = -1
        // Reports false even when no player existed.
        onPlayStateChanged?.invoke(false)
    }

    fun release() {
        Log.d(TAG, "release() 释放全部")
        stop()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    private fun startAutoStopTimer() {
        cancelAutoStopTimer()
        autoStopRunnable = Runnable {
            Log.d(TAG, "播放超时 1 分钟，自动停止")
            stop()
            onAutoStopByTime?.invoke()
        }
        // The runnable runs on the main thread, so the auto-stop and onAutoStopByTime happen
        // there.
        mainHandler.postDelayed(autoStopRunnable!!, MAX_PLAY_TIME_MS)
    }

    private fun cancelAutoStopTimer() {
        autoStopRunnable?.let { mainHandler.removeCallbacks(it) }
        autoStopRunnable = null
    }

    private fun handleError(msg: String) {
        Log.e(TAG, "handleError: $msg")
        stop()
        // stop runs at once on the calling thread, while the error callback is posted to the main
        // thread.
        mainHandler.post {
            onPlayError?.invoke(msg)
        }
    }
}
