/*
 * Base event with alarm and product fields, all defaulted, so subclasses may call it with no
 * arguments.
 */
package com.valmebex.common.iot

open class IotEventBean (
    val alarm: Short = 0,//报警类型
    val isAlarm: Boolean = false,//是否是报警
    val eventCode: String? = null,
    val product: String? = null,
    val productCategory: String? = null,
    val position: Int = 0,
    val dotState: Int = 0,
    val deviceType: String? = null,
    val protocolEventCode: Short = 0
)
