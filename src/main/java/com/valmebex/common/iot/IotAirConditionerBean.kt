/*
 * Adds power and ambient light ints; inherited event fields keep their defaults.
 */
package com.valmebex.common.iot

data class IotAirConditionerBean(
    val powerState:Int,
    val ambientLightSwitch:Int,

):IotEventBean()
