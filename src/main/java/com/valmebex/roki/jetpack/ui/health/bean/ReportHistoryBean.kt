package com.valmebex.roki.jetpack.ui.health.bean

/**
 * 历史体检报告：desc 由页面按 healthStatus 填写。
 */
data class ReportHistoryBean(
    val id: Long?,
    val reportName: String?,
    val url: String?,
    val createDatetime: Long?,
    val healthStatus: List<String>?,
    var desc: String?
)
