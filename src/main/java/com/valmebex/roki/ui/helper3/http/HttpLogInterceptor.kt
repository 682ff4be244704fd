/*
 * Logs each OkHttp exchange as one boxed text block with a per-instance request number, unless
 * logging is off or the URL matches a silent path. intercept copies the request body into memory
 * so it can be logged and still sent. It times chain.proceed, then peeks the response body,
 * gunzips it when needed and tries to decrypt base64-looking payloads before pretty-printing JSON.
 * If an earlier interceptor attached a RequestLogSnapshot tag, its query and body are printed and
 * the sent bytes are labelled "Wire"; otherwise they are labelled "Request". Failures are logged
 * as an error block and rethrown.
 */
package com.valmebex.roki.ui.helper3.http

import com.elsaria.safe.HttpEncryptUtil
import com.elsaria.utils.RBLogger
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import okio.GzipSource
import okio.buffer
import org.json.JSONArray
import org.json.JSONObject

/**
 * OkHttp 请求响应日志拦截器（规范格式）
 *
 * 输出格式：
 * ```
 * ┌──── [#1] GET https://example.com/api/user/info
 * │ Params: id=123
 * │ Headers:
 * │   Content-Type: application/json
 * │ Response: 200 (120ms)
 * │ Body:
 * │ {
 * │   "code": 0,
 * │   "data": { ... }
 * │ }
 * └──── [#1] END
 * ```
 */
class HttpLogInterceptor : Interceptor {

    /**
     * Shared by all calls through this instance; incrementAndGet keeps ids distinct under
     * concurrent requests, and skipped requests take no id.
     */
    private val requestCounter = AtomicInteger(0)

    companion object {
        // Limit in characters, applied by truncate to the logged request body only; response
        // bodies are logged whole.
        private const val MAX_BODY_LOG_SIZE = 8192L

        // Matched as substrings of the full URL in shouldSkip.
        private val silentPaths = setOf(
            "rest/iot/api/device/info/state"
        )
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        if (!RBLogger.openHttpLog || shouldSkip(originalRequest)) {
            return chain.proceed(originalRequest)
        }

        val requestId = requestCounter.incrementAndGet()
        val method = originalRequest.method
        val url = originalRequest.url.toString()
        val path = originalRequest.url.encodedPath
        // Null unless a RequestLogSnapshot was stored under this class key earlier in the chain;
        // the null check later picks the "Wire" or "Request" label.
        val snapshot = originalRequest.tag(RequestLogSnapshot::class.java)

        // The returned request must be the one proceeded with, because for a readable body it
        // carries an in-memory copy of the bytes written out for logging.
        val (requestBody, wrappedRequest) = readRequestBody(originalRequest)
        val requestHeaders = formatHeaders(originalRequest.headers)
        val formattedRequest = formatOriginalRequest(snapshot)
        // Started after the body copy, so the duration covers only chain.proceed.
        val startTime = System.currentTimeMillis()

        val response: Response
        try {
            response = chain.proceed(wrappedRequest)
        } catch (e: Exception) {
            logError(requestId, method, url, formattedRequest, requestHeaders, requestBody, e,
                System.currentTimeMillis() - startTime, path, snapshot != null)
            // Rethrown unchanged after logging, so callers see the same failure as without this
            // interceptor.
            throw e
        }

        val duration = System.currentTimeMillis() - startTime
        val responseBody = peekResponseBody(originalRequest, response)

        logSuccess(requestId, method, url, formattedRequest, requestHeaders, requestBody,
            response.code, responseBody, duration, path, snapshot != null)

        return response
    }

    private fun shouldSkip(request: Request): Boolean {
        val url = request.url.toString()
        return silentPaths.any { path -> url.contains(path) }
    }

    /**
     * 格式化原始请求（来自 RequestLogSnapshotInterceptor 快照）
     */
    private fun formatOriginalRequest(snapshot: RequestLogSnapshot?): String {
        // An empty result makes logSuccess and logError skip this section; trimEnd drops the last
        // newline because callers append their own.
        if (snapshot == null) return ""
        val sb = StringBuilder()
        if (snapshot.query.isNotEmpty()) {
            sb.append("│ Params: ${snapshot.query}").append('\n')
        }
        if (snapshot.body.isNotEmpty()) {
            sb.append("│ Body: ${snapshot.body}").append('\n')
        }
        return sb.toString().trimEnd()
    }

    /**
     * 读取请求体
     */
    private fun readRequestBody(original: Request): Pair<String, Request> {
        val body = original.body ?: return "" to original
        // Duplex and one-shot bodies are not written out here, since a one-shot body cannot be
        // written a second time for the real call.
        if (body.isDuplex() || body.isOneShot()) return "(streaming body omitted)" to original

        return try {
            val buffer = Buffer()
            body.writeTo(buffer)
            val bytes = buffer.readByteArray()
            val text = String(bytes, Charsets.UTF_8)
            val newBody = bytes.toRequestBody(body.contentType())
            val wrapped = original.newBuilder().method(original.method, newBody).build()
            // Only the logged text is truncated; the wrapped request keeps all the bytes.
            truncate(text) to wrapped
        } catch (e: Exception) {
            "(could not read request body)" to original
        }
    }

    /**
     * 读取响应体并尝试解密
     */
    private fun peekResponseBody(request: Request, response: Response): String {
        return try {
            // peekBody copies the bytes and leaves the response body readable for the caller;
            // Long.MAX_VALUE sets no size limit.
            val rawBytes = response.peekBody(Long.MAX_VALUE).use { body ->
                maybeUngzip(response, body.bytes())
            }
            val charset = response.body?.contentType()?.charset() ?: Charsets.UTF_8
            val raw = String(rawBytes, charset)
            decryptForLog(request, raw)
        } catch (e: Exception) {
            "(could not read response body)"
        }
    }

    private fun maybeUngzip(response: Response, bytes: ByteArray): ByteArray {
        if (!isGzip(response, bytes)) return bytes
        return try {
            // If the bytes are not valid gzip, the exception returns them unchanged.
            GzipSource(Buffer().write(bytes)).buffer().use { it.readByteArray() }
        } catch (e: Exception) {
            bytes
        }
    }

    private fun isGzip(response: Response, raw: ByteArray): Boolean {
        // The two leading gzip header bytes are enough; otherwise the Content-Encoding header
        // decides, ignoring case.
        if (raw.size >= 2 && raw[0] == 0x1f.toByte() && raw[1] == 0x8b.toByte()) return true
        val enc = response.header("Content-Encoding")?.trim().orEmpty()
        return enc.equals("gzip", true) || enc.equals("x-gzip", true)
    }

    /**
     * 对加密接口解密后返回（用于日志），失败则返回原始文本
     */
    private fun decryptForLog(request: Request, cipherText: String): String {
        if (cipherText.isBlank() || EncryptUtil.shouldSkipCrypto(request)) return cipherText

        val trimmed = cipherText.trim()
        // Text that already starts like JSON is treated as plaintext and not decrypted.
        if (trimmed.startsWith("{") || trimmed.startsWith("[")) return cipherText
        if (!looksLikeBase64(trimmed)) return cipherText

        return try {
            // A null result or any exception falls back to the received text, so logging never
            // fails on a payload it cannot decrypt.
            HttpEncryptUtil.decryptContent(trimmed, HttpEncryptUtil.aesSecret) ?: cipherText
        } catch (e: Exception) {
            cipherText
        }
    }

    private fun looksLikeBase64(value: String): Boolean {
        val cleaned = value.filterNot { it.isWhitespace() }
        // Example: 20 valid characters fail the multiple-of-4 check and are logged as they are; 24
        // letters, digits, '+', '/' or '=' pass.
        if (cleaned.length < 16 || cleaned.length % 4 != 0) return false
        return cleaned.all { it.isLetterOrDigit() || it == '+' || it == '/' || it == '=' }
    }

    /** 截断过长的内容 */
    private fun truncate(body: String): String {
        if (body.length <= MAX_BODY_LOG_SIZE) return body
        // Example: a 10000-character body is logged as its first 8192 characters followed by
        // "...(10000 chars total)".
        return body.substring(0, MAX_BODY_LOG_SIZE.toInt()) + "...(${body.length} chars total)"
    }

    /**
     * 格式化响应体（尝试美化 JSON）
     */
    private fun formatBodyForLog(body: String): String {
        val trimmed = body.trim()
        if (trimmed.isEmpty()) return body
        return try {
            // Text that starts with a bracket but is not valid JSON throws and is logged
            // unchanged.
            when (trimmed.first()) {
                '{' -> JSONObject(trimmed).toString(2)
                '[' -> JSONArray(trimmed).toString(2)
                else -> body
            }
        } catch (e: Exception) {
            body
        }
    }

    /**
     * 格式化请求头
     */
    private fun formatHeaders(headers: Headers): String {
        if (headers.size == 0) return ""
        val sb = StringBuilder()
        sb.append("│ Headers:").append('\n')
        for (i in 0 until headers.size) {
            val name = headers.name(i)
            val value = headers.value(i)
            sb.append("│   $name: $value").append('\n')
        }
        return sb.toString().trimEnd()
    }

    /**
     * 成功日志输出（规范模块格式）
     */
    private fun logSuccess(
        requestId: Int,
        method: String,
        url: String,
        originalRequest: String,
        requestHeaders: String,
        requestBody: String,
        statusCode: Int,
        responseBody: String,
        duration: Long,
        path: String,
        hasSnapshot: Boolean
    ) {
        val sb = StringBuilder()
        sb.append("┌──── [#$requestId] $method $url").append('\n')

        // 路由参数/请求体
        if (originalRequest.isNotEmpty()) {
            sb.append(originalRequest).append('\n')
        }

        // 请求头
        if (requestHeaders.isNotEmpty()) {
            sb.append(requestHeaders).append('\n')
        }

        // 没有快照时输出请求体
        if (requestBody.isNotEmpty() && !hasSnapshot) {
            // Without a snapshot this is the only request body shown; with one, the same text is
            // labelled "Wire" to set it apart from the snapshot body above.
            sb.append("│ Request: $requestBody").append('\n')
        } else if (requestBody.isNotEmpty() && hasSnapshot) {
            // 有快照时也记录实际发送的请求体
            sb.append("│ Wire: $requestBody").append('\n')
        }

        sb.append("│ Response: $statusCode (${duration}ms)").append('\n')
        sb.append("│ Body:").append('\n')
        sb.append(formatBodyForLog(responseBody)).append('\n')
        sb.append("└──── [#$requestId] END")

        // The tag is "okhttp" plus the encoded path, e.g. "okhttp/api/user/info".
        RBLogger.json("okhttp$path", sb.toString())
    }

    /**
     * 错误日志输出
     */
    private fun logError(
        requestId: Int,
        method: String,
        url: String,
        originalRequest: String,
        requestHeaders: String,
        requestBody: String,
        error: Exception,
        duration: Long,
        path: String,
        hasSnapshot: Boolean
    ) {
        val sb = StringBuilder()
        sb.append("┌──── [#$requestId] $method $url").append('\n')

        if (originalRequest.isNotEmpty()) {
            sb.append(originalRequest).append('\n')
        }

        if (requestHeaders.isNotEmpty()) {
            sb.append(requestHeaders).append('\n')
        }

        if (requestBody.isNotEmpty() && !hasSnapshot) {
            sb.append("│ Request: $requestBody").append('\n')
        } else if (requestBody.isNotEmpty() && hasSnapshot) {
            sb.append("│ Wire: $requestBody").append('\n')
        }

        // Only the exception message is logged, not its stack trace, and the block ends with
        // FAILED instead of END.
        sb.append("│ Error (${duration}ms): ${error.message}").append('\n')
        sb.append("└──── [#$requestId] FAILED")

        RBLogger.e("okhttp$path", sb.toString())
    }
}
