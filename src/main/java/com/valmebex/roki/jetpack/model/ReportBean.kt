/*
 * Mutable report state: a hasReport flag plus optional image and jump URLs.
 */
package com.valmebex.roki.jetpack.model

data class ReportBean(
    var hasReport:Boolean,
    var imageUrl:String?,
    var jumpUrl:String?
)
