package com.valmebex.roki.ui.helper3.http

/**
 * 请求快照。
 *
 * 由 RequestLogSnapshotInterceptor 把原始
 * URL/方法/查询参数/请求体记到 Request.tag()，后续链条用 tag 取出用于日志。
 */
data class RequestLogSnapshot(
    val method: String,
    val url: String,
    val query: String,
    val body: String
)
