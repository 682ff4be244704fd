/*
 * Times each request and reports failures through RokiTrace.apiError: a thrown IOException, an
 * HTTP code of 400 or more, or a JSON body with a nonzero rc. Requests whose path matches
 * shouldSkip pass through untimed, and responses and exceptions reach the caller unchanged.
 */
package com.valmebex.roki.tls

import java.io.IOException
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.Response

import org.json.JSONObject

/**
 * 请求异常、HTTP >= 400 或业务 rc 非 0 时上报 api_error。
 */
class TlsApiErrorInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val path = request.url.encodedPath
        if (shouldSkip(path)) {
            return chain.proceed(request)
        }
        val t0 = System.nanoTime()
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            val costMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - t0)
            RokiTrace.apiError(
                path = path,
                errMsg = e.message ?: e.javaClass.simpleName,
                costMs = costMs
            )
            // Rethrown so the caller still sees the network failure.
            throw e
        }
        val costMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - t0)
        if (response.code >= 400) {
            RokiTrace.apiError(
                path = path,
                errMsg = "http_${response.code}",
                costMs = costMs,
                httpCode = response.code
            )
            // Returning here reports an HTTP error once, without checking its body for rc.
            return response
        }
        tryReportBusinessRc(response, path, costMs)
        return response
    }

    private fun tryReportBusinessRc(response: Response, path: String, costMs: Long) {
        val body = runCatching {
            // peekBody reads at most 64 KiB without consuming the body; a longer body is cut off,
            // fails to parse and goes unreported.
            response.peekBody(64 * 1024).string()
        }.getOrNull() ?: return
        if (body.isBlank() || !body.trimStart().startsWith("{")) return
        runCatching {
            val json = JSONObject(body)
            // runCatching is inline, so these returns leave tryReportBusinessRc; a body lacking rc
            // or with rc 0 is not reported.
            if (!json.has("rc")) return
            val rc = json.optInt("rc", 0)
            if (rc == 0) return
            RokiTrace.apiError(
                path = path,
                rc = rc.toString(),
                errMsg = json.optString("msg", ""),
                costMs = costMs,
                httpCode = response.code
            )
        }
    }

    private fun shouldSkip(path: String): Boolean =
        path.contains("/tls/sts/") || path.contains("/ads/api/app/launch")
}
