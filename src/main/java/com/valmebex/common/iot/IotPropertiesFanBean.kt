/*
 * Fan property values, each held as a string; faultCode defaults to empty.
 */
package com.valmebex.common.iot

data class IotPropertiesFanBean(
    val autoMatchVolumeSwitch: String,
    val level: String,
    val lightStatus: String,
    val powerState: String,
    val workStatus: String,
    val faultCode: String = ""
)
