/*
 * Holds one process-wide mutable URL, which is null until a caller assigns it.
 */
package com.valmebex.roki.utils

/**
 * 当前展示的设备主图 URL。
 */
object DeviceImgHelp {
    var deviceUrl: String? = null
}
