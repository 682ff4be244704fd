/*
 * Turns a text string into speech by posting it to a server-sent-events TTS endpoint, waiting for
 * the one frame that carries the whole clip as base64, writing that clip to a temp file and
 * playing it with MediaPlayer. speak tears down any earlier request, bumps a generation counter
 * and opens the event source. Event and failure callbacks are posted to the main thread, where
 * frames are parsed and playback starts. A delayed runnable fails the request if no clip has
 * started in time. Every async path compares the generation it captured with the current one, and
 * stopInternal is the shared teardown used by speak, stop, completion and fail.
 */
package com.valmebex.roki.utils.speech

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import com.elsaria.plat.Plat
import com.elsaria.plat.session.SessionTokenManager
import com.valmebex.roki.jetpack.model.RetrofitManager
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources
import org.json.JSONObject

/**
 * 小智 SSE 云端语音播放器。
 *
 * 请求：POST TTS_PATH，请求体 {"text": "...", "speakerId": "speaker_roki"}。
 *   仅解析 extraType==audio_full 那一帧的整段 base64（Base64 解码 → 落盘 → MediaPlayer 播放），
 *   带 finishReason 的帧一律丢弃，不做增量流式。
 *
 * 鉴权：Authorization 头取自 SessionTokenManager，走 RetrofitManager.getAuthAwareOkHttpClient。
 * URL 规则：Plat.serverOpt.restfulBaseUrl 为网关主机基址，本类自行拼上 TTS_PATH。
 * 任意环节异常（网络/解码/播放/首段音超时）时回调 onFailed。
 */
class SseTtsPlayer {

    /**
     * Every callback has an empty default, so implementers override only what they need; on
     * failure onFailed fires first and then onDidFinishSpeaking.
     */
    interface Listener {
        fun onWillBeginSpeaking() {}
        fun onDidBeginSpeaking() {}
        fun onDidFinishSpeaking() {}
        fun onFailed(message: String) {}
    }

    companion object {
        private const val TAG = ""
        /** 拼到网关基址后的 SSE TTS 接口路径。 */
        const val TTS_PATH = "/rest/ai/api/cookery/forward/sse/auth/api/llm/chat/tts/sse"
        /** 默认音色。 */
        const val SPEAKER_ID = "speaker_roki"
        private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
        /** 等待整段音到达的超时；超时仍未开播即回调 onFailed。 */
        private const val FIRST_AUDIO_TIMEOUT_MS = 8_000L

        /** 拼接后的完整 TTS SSE URL，供联调打印；未就绪时返回仅含 path 的相对值。 */
        @JvmStatic
        fun debugEndpointUrl(): String {
            // When no server options or base URL are set, host is empty and only the path is
            // returned; otherwise the path is appended directly to the base.
            val host = (Plat.serverOpt?.restfulBaseUrl ?: "").trimEnd(*charArrayOf())
            return if (host.isEmpty()) TTS_PATH else "$host$TTS_PATH"
        }
    }

    /**
     * Callbacks from OkHttp threads are posted here, so parsing, playback and listener calls after
     * the request starts run on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var eventSource: EventSource? = null
    private var mediaPlayer: MediaPlayer? = null
    private var tempAudioFile: File? = null
    /**
     * Holds the pending first-audio timeout so cancelTimeout can remove exactly that runnable.
     */
    private var timeoutRunnable: Runnable? = null

    /** 代次号：每次 [speak] 自增。所有异步回调（EventSource.onEvent / onFailure / MediaPlayer 回调 / 超时 Runnable）
     *  都先比对此代次，不一致即丢弃，避免旧请求的迟到回调串到新的一句上。 */
    private val speakGeneration = AtomicInteger(0)
    /** 播放流程是否活跃（区别于仅 MediaPlayer 在播）；false 时收到的事件帧不再处理。 */
    private val active = AtomicBoolean(false)

    var listener: Listener? = null
    /**
     * Becomes true once decoded bytes are accepted; after that, further frames, SSE failures and
     * the timeout are ignored.
     */
    private val hasStartedPlayback = AtomicBoolean(false)
    @Volatile
    var lastStatus: String = "idle"
        private set
    @Volatile
    var lastError: String = ""
        private set
    @Volatile
    var isSpeaking: Boolean = false
        private set

    /** 发起一次 SSE TTS 请求。 */
    fun speak(text: String?) {
        // Blank text returns before stopInternal, so it leaves any current utterance playing.
        if (text.isNullOrBlank()) {
            Log.w(TAG, "speak empty text, ignore")
            return
        }
        Log.i(TAG, "speak start textLen=${text.length}")
        lastError = ""
        lastStatus = "requesting"
        // Teardown runs before the increment, so callbacks already queued for the previous request
        // see a stale generation and drop; the interrupted utterance gets no onDidFinishSpeaking.
        stopInternal()
        val generation = speakGeneration.incrementAndGet()
        active.set(true)
        hasStartedPlayback.set(false)
        isSpeaking = true
        startRequest(text, generation)
    }

    /** 强制停止：释放资源后在主线程回调 onDidFinishSpeaking。 */
    fun stop() {
        // Does nothing when idle, so a second stop call does not post a second finish callback.
        if (!active.get()) return
        stopInternal()
        active.set(false)
        isSpeaking = false
        mainHandler.post { listener?.onDidFinishSpeaking() }
    }

    // ===== 私有：请求 / 解析 / 播放 =====

    private fun startRequest(text: String, generation: Int) {
        val host = resolveGatewayHost()
        if (host.isEmpty()) {
            // speak has already set active, so fail passes its guard and the listener receives
            // onFailed.
            fail(generation, "")
            return
        }
        val url = "$host$TTS_PATH"
        val bodyJson = JSONObject().apply {
            put("text", text)
            put("speakerId", SPEAKER_ID)
        }.toString()

        // Without a token an empty Authorization header is still sent.
        val auth = SessionTokenManager.getAuthorizationHeader() ?: ""
        Log.i(TAG, "startRequest url=$url authPrefix=${auth.take(8)}")

        val request = Request.Builder()
            .url(url)
            .header("Authorization", auth)
            .header("Content-Type", "application/json")
            .post(bodyJson.toRequestBody(JSON_MEDIA_TYPE))
            .build()

        val factory = EventSources.createFactory(RetrofitManager.getAuthAwareOkHttpClient())
        eventSource = factory.newEventSource(request, object : EventSourceListener() {
            override fun onOpen(eventSource: EventSource, response: Response) {
                Log.i(TAG, "SSE open code=${response.code}")
            }

            override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
                // Empty data frames are dropped on the network thread without posting.
                if (data.isEmpty()) return
                mainHandler.post {
                    if (speakGeneration.get() != generation) return@post
                    handleEventData(data, generation)
                }
            }

            override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
                // Uses the throwable message if present, otherwise the HTTP code, or -1 with no
                // response; a 401 with no throwable gives "http=401".
                val reason = t?.message ?: "http=${response?.code ?: -1}"
                Log.e(TAG, "SSE failure $reason")
                mainHandler.post {
                    if (speakGeneration.get() != generation) return@post
                    // Once playback has begun, any failure reported by the stream is ignored, so
                    // it cannot stop a clip that is already playing.
                    if (hasStartedPlayback.get()) {
                        // 已开播：底层错误不再回调，静默
                        return@post
                    }
                    fail(generation, reason)
                }
            }

            override fun onClosed(eventSource: EventSource) {
                Log.i(TAG, "SSE closed")
            }
        })
        // Scheduled right after opening the stream; it is cancelled when audio is accepted or by
        // stopInternal.
        scheduleTimeout(generation)
    }

    /** 主线程、已做代次校验后调用；只处理 audio_full 帧，带 finishReason 的帧丢弃。 */
    private fun handleEventData(data: String, generation: Int) {
        // Rechecked because stop or a new speak may have run between posting and running.
        if (!active.get()) return
        if (speakGeneration.get() != generation) return
        if (hasStartedPlayback.get()) return // 已开始播放，后续帧丢弃
        val json = try {
            JSONObject(data)
        } catch (e: Exception) {
            Log.w(TAG, "JSON parse fail: ${e.message}")
            return
        }
        val finishReason = json.optString("finishReason", "")
        val extraType = json.optString("extraType", "")
        val audio = json.optString("audio", "")
        Log.d(TAG, "frame finishReason=$finishReason extraType=$extraType audioLen=${audio.length}")

        // Checked before extraType, so a frame with both finishReason and audio_full is dropped;
        // if only such frames arrive, the timeout reports the failure later.
        if (finishReason.isNotEmpty()) {
            // 带 finishReason 的帧不送 MediaPlayer
            if (!hasStartedPlayback.get()) Log.w(TAG, "stream finished without audio_full")
            return
        }
        // Frames of any other type, or with empty audio, are ignored silently.
        if (extraType == "audio_full" && audio.isNotEmpty()) {
            playAudioFullBase64(audio, generation)
        }
    }

    /** 解码 base64 整段音 → 落盘 → MediaPlayer 播放。 */
    private fun playAudioFullBase64(base64: String, generation: Int) {
        if (!active.get() || hasStartedPlayback.get()) return
        if (speakGeneration.get() != generation) return
        val audioBytes = try {
            // Malformed base64 throws here and becomes a failure for this generation.
            Base64.decode(base64, Base64.DEFAULT)
        } catch (e: Exception) {
            fail(generation, "")
            return
        }
        if (audioBytes.isEmpty()) {
            fail(generation, "")
            return
        }
        // Set before writing the file so frames already queued behind this one are discarded.
        hasStartedPlayback.set(true)
        cancelTimeout()
        // 整段音已到齐，可安全关闭事件源
        closeEventSource()

        listener?.onWillBeginSpeaking()
        try {
            val app = Plat.app
            // If Plat.app is null the directory is null, and Java falls back to the default temp
            // directory.
            val tempFile = File.createTempFile("tts", "", app?.cacheDir)
            FileOutputStream(tempFile).use { it.write(audioBytes) }
            // Stored before playback setup so any later teardown, including after an exception,
            // deletes it.
            tempAudioFile = tempFile

            // Assigned to the field at once so a failure in setDataSource or prepare still lets
            // stopInternal release it.
            val mp = MediaPlayer().also { mediaPlayer = it }
            mp.setDataSource(tempFile.absolutePath)
            mp.setOnCompletionListener {
                // A completion from a stale generation is ignored; otherwise resources are
                // released before the finish callback.
                if (speakGeneration.get() != generation) return@setOnCompletionListener
                lastStatus = "finished"
                // 播报完成：释放资源并结束本代次
                stopInternal()
                active.set(false)
                isSpeaking = false
                listener?.onDidFinishSpeaking()
            }
            mp.setOnErrorListener { _, what, extra ->
                Log.e(TAG, "MediaPlayer error what=$what extra=$extra")
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                if (speakGeneration.get() == generation) fail(generation, "$what")
                true
            }
            mp.prepare()
            mp.start()
            lastStatus = "playing"
            listener?.onDidBeginSpeaking()
        } catch (e: Exception) {
            fail(generation, "${e.message}")
        }
    }

    /** 失败：结束当前代次并回调 onFailed、onDidFinishSpeaking；略过过期或已结束的代次。 */
    private fun fail(generation: Int, reason: String) {
        // The active check makes this run once per generation: the timeout, a player error and an
        // SSE failure cannot each report.
        if (speakGeneration.get() != generation || !active.get()) return
        Log.e(TAG, reason)
        lastError = reason
        lastStatus = "failed"
        stopInternal()
        active.set(false)
        isSpeaking = false
        listener?.onFailed(reason)
        listener?.onDidFinishSpeaking()
    }

    /** 释放全部资源（不回调）：取消超时、关闭事件源、停止并释放播放器、删除临时文件。 */
    private fun stopInternal() {
        cancelTimeout()
        closeEventSource()
        try {
            // Listeners are cleared first so stopping and releasing cannot re-enter the completion
            // or error paths; exceptions are swallowed and the field is still nulled.
            mediaPlayer?.run {
                setOnCompletionListener(null)
                setOnErrorListener(null)
                if (isPlaying) stop()
                release()
            }
        } catch (_: Exception) {
        }
        mediaPlayer = null
        tempAudioFile?.delete()
        tempAudioFile = null
        // Leaves active unchanged; each caller sets it itself.
        isSpeaking = false
    }

    private fun closeEventSource() {
        try {
            eventSource?.cancel()
        } catch (_: Exception) {
        }
        eventSource = null
    }

    private fun scheduleTimeout(generation: Int) {
        cancelTimeout()
        val runnable = Runnable {
            // Fires eight seconds after the request if no clip has started and the generation is
            // unchanged.
            if (speakGeneration.get() != generation) return@Runnable
            if (hasStartedPlayback.get()) return@Runnable
            fail(generation, "")
        }
        timeoutRunnable = runnable
        mainHandler.postDelayed(runnable, FIRST_AUDIO_TIMEOUT_MS)
    }

    private fun cancelTimeout() {
        timeoutRunnable?.let { mainHandler.removeCallbacks(it) }
        timeoutRunnable = null
    }

    /** 网关主机基址，取自 Plat.serverOpt；未初始化时为空串。 */
    private fun resolveGatewayHost(): String {
        // An empty result makes startRequest fail at once.
        val base = (Plat.serverOpt?.restfulBaseUrl ?: "").trimEnd(*charArrayOf())
        return base
    }
}
