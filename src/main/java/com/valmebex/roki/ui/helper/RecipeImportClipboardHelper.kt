/*
 * Sends clipboard text to a link-recognition endpoint and, when the result is recipe-related,
 * keeps a JSON import payload for later pickup. handleClipboard first checks the text against
 * three remembered strings: last handled, last failed and currently in flight. It then launches a
 * main-thread coroutine that calls recognizeLink on the IO dispatcher and reports onHit,
 * onNotRecipe or onFail. A hit stores the payload in pendingPayloadJson until
 * consumePendingPayload takes it or clearPending drops it, and markHandled lets callers stop the
 * same text being processed again.
 */
package com.valmebex.roki.ui.helper

import android.net.Uri
import com.elsaria.utils.LogUtils
import com.valmebex.roki.jetpack.model.RetrofitManager
import com.valmebex.roki.jetpack.model.RecipeImportRecognizeData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import kotlin.text.Regex

/**
 * 剪贴板 -> 识别接口判定 -> 生成 payload。
 */
object RecipeImportClipboardHelper {

    interface RecognizeCallback {
        fun onHit(payloadJson: String, title: String)
        fun onNotRecipe()
        fun onFail()
    }

    @Volatile
    var pendingPayloadJson: String? = null

    @Volatile
    private var lastHandledContent: String? = null

    @Volatile
    private var lastFailContent: String? = null

    @Volatile
    private var inFlightContent: String? = null

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later requests, and
     * Main.immediate puts every callback on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Returns the payload and clears it, so a second call returns null until the next hit.
     */
    fun consumePendingPayload(): String? {
        val payload = pendingPayloadJson
        pendingPayloadJson = null
        return payload
    }

    fun clearPending() {
        pendingPayloadJson = null
    }

    /**
     * Blank input is ignored; otherwise later calls with this same text report onNotRecipe without
     * a request, and any remembered failure is forgotten.
     */
    fun markHandled(content: String?) {
        if (content.isNullOrBlank()) return
        lastHandledContent = content
        lastFailContent = null
    }

    fun titleForSourceName(sourceName: String?): String {
        val name = sourceName?.trim().orEmpty().ifEmpty { "菜谱" }
        return "检测到剪贴板中有${name}链接"
    }

    fun handleClipboard(content: String?, callback: RecognizeCallback) {
        if (content.isNullOrBlank()) {
            callback.onNotRecipe()
            return
        }
        if (content == lastHandledContent) {
            LogUtils.d("clipboard", "recognize-link skip handled content")
            callback.onNotRecipe()
            return
        }
        if (content == lastFailContent) {
            LogUtils.d("clipboard", "recognize-link skip last fail content")
            callback.onFail()
            return
        }
        // A repeat of the running request returns with no callback at all, so only the running
        // request's callback fires.
        if (content == inFlightContent) {
            LogUtils.d("clipboard", "recognize-link skip in-flight content")
            return
        }
        inFlightContent = content
        LogUtils.d("clipboard", "recognize-link request length=${content.length}")
        scope.launch {
            try {
                // recognizeLink catches its own exceptions and yields null, so network errors land
                // in the onFail branch.
                val data = withContext(Dispatchers.IO) { recognizeLink(content) }
                when {
                    data == null -> {
                        lastFailContent = content
                        LogUtils.d("clipboard", "recognize-link fail")
                        callback.onFail()
                    }
                    !data.isRecipeRelated() -> {
                        // Non-recipe text is remembered as handled, so it is not sent again.
                        lastHandledContent = content
                        LogUtils.d("clipboard", "recognize-link not recipe")
                        callback.onNotRecipe()
                    }
                    else -> {
                        lastFailContent = null
                        val source = resolvedSource(data)
                        val sourceName = resolvedSourceName(data)
                        val payload = buildPayload(content, source, sourceName)
                        pendingPayloadJson = payload
                        LogUtils.d("clipboard", "recognize-link hit source=$source sourceName=${data.sourceName}")
                        // The title uses the raw sourceName, so a blank name shows the default
                        // label rather than "other".
                        callback.onHit(payload, titleForSourceName(data.sourceName))
                    }
                }
            } finally {
                // Clears the marker only if it still holds this content, since a newer request may
                // have overwritten inFlightContent meanwhile.
                if (inFlightContent == content) {
                    inFlightContent = null
                }
            }
        }
    }

    fun resolvedSource(data: RecipeImportRecognizeData): String {
        // Example: source "" with platform "web" gives "web"; if both are blank or null the result
        // is "other".
        val source = data.source?.takeIf { it.isNotBlank() } ?: data.platform
        return if (source.isNullOrBlank()) "other" else source
    }

    fun resolvedSourceName(data: RecipeImportRecognizeData): String {
        val sourceName = data.sourceName
        return if (sourceName.isNullOrBlank()) "other" else sourceName
    }

    private suspend fun recognizeLink(url: String): RecipeImportRecognizeData? {
        return try {
            RetrofitManager
                .apiService
                .recognizeRecipeImportLink(hashMapOf("url" to url))
                .apiData()
        } catch (e: Exception) {
            LogUtils.e("clipboard", "recognize-link error ${e.message}")
            null
        }
    }

    fun buildPayload(content: String, source: String?, sourceName: String?): String {
        return JSONObject().apply {
            // The content is percent-encoded, which isEncode flags for whoever reads the payload.
            put("content", Uri.encode(content))
            put("source", if (source.isNullOrBlank()) "other" else source)
            put("sourceName", if (sourceName.isNullOrBlank()) "other" else sourceName)
            put("isEncode", true)
        }.toString()
    }

    /** 去掉换行、把制表符换成空格，并删除控制字符。 */
    private fun sanitizeClipboardText(text: String): String {
        return text.replace("\n", "")
            .replace("\r", "")
            .replace("\t", " ")
            .replace(Regex("[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F\\x7F]"), "")
    }
}
