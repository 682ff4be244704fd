/*
 * Mutable holder pairing a type string with an optional, nullable url.
 */
package com.valmebex.roki.jetpack.model

data class MsgReportBean(
    var type:String,
    var url:String?
)
