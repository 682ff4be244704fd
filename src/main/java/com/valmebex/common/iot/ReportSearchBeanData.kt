/*
 * Holds paging values as nullable strings, plus a mutable list of result entries that is null by
 * default.
 */
package com.valmebex.common.iot

data class ReportSearchBeanData(
        val pageNum: String?,
        val pageSize: String?,
        val total: String?,
        var list: MutableList<ReportSearchListData>? = null
)
