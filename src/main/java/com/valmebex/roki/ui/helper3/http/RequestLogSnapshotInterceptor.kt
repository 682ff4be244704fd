/*
 * Records method, URL, query and body as a RequestLogSnapshot tag for HttpLogInterceptor to read
 * later in the chain.
 */
package com.valmebex.roki.ui.helper3.http

import com.elsaria.utils.RBLogger
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 抓取请求快照并记到 Request.tag()，供 HttpLogInterceptor 输出日志。
 */
class RequestLogSnapshotInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!RBLogger.openHttpLog) return chain.proceed(request)

        val (body, bodyReplaced) = readRequestBody(request)
        val snapshot = RequestLogSnapshot(
            method = request.method,
            url = request.url.toString(),
            query = formatQuery(request.url),
            body = body
        )

        // Proceeds with the copied-body request, because the original body was already written
        // out.
        return chain.proceed(
            bodyReplaced.newBuilder()
                .tag(RequestLogSnapshot::class.java, snapshot)
                .build()
        )
    }
}
