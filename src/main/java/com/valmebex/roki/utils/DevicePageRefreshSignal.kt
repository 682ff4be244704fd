/*
 * Works as a one-shot flag: consume returns true once after a mark, then false until the next
 * mark.
 */
package com.valmebex.roki.utils

/**
 * 从设备页返回时置位，[consume] 读取后复位。
 */
object DevicePageRefreshSignal {
    @Volatile
    private var pending: Boolean = false

    fun markReturnedFromDevicePage() {
        pending = true
    }

    fun consume(): Boolean {
        val value = pending
        pending = false
        return value
    }
}
