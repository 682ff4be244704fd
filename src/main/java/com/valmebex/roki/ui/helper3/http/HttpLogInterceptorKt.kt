/*
 * Helpers for RequestLogSnapshotInterceptor: formatQuery renders the URL query, and
 * readRequestBody copies the body so it can be logged and still sent.
 */
@file:JvmName("HttpLogInterceptorKt")

package com.valmebex.roki.ui.helper3.http

import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer

/** 格式化查询参数为可读字符串，如 "id=1&name=test" */
internal fun formatQuery(url: HttpUrl): String {
    if (url.querySize == 0) return ""
    // Example: "?id=1&flag" gives "id=1&flag=", because a parameter without a value gets an empty
    // one.
    return (0 until url.querySize).joinToString("&") { i ->
        "${url.queryParameterName(i)}=${url.queryParameterValue(i) ?: ""}"
    }
}

internal fun readRequestBody(original: Request): Pair<String, Request> {
    val body = original.body ?: return "" to original
    if (body.isDuplex() || body.isOneShot()) return "" to original

    return try {
        val buffer = Buffer()
        body.writeTo(buffer)
        val bytes = buffer.readByteArray()
        val text = String(bytes, Charsets.UTF_8)
        val newBody = bytes.toRequestBody(body.contentType())
        val wrapped = original.newBuilder().method(original.method, newBody).build()
        // Streaming bodies and read failures yield ""; example: 3000 characters become the first
        // 2048 plus "...(3000 chars total)".
        val read = if (text.length > 2048) {
            text.substring(0, 2048) + "...(${text.length} chars total)"
        } else {
            text
        }
        read to wrapped
    } catch (e: Exception) {
        "" to original
    }
}
