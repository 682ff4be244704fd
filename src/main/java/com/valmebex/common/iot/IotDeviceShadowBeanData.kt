/*
 * Pairs a device id with its properties; both are required, unlike the neighbouring beans.
 */
package com.valmebex.common.iot

data class IotDeviceShadowBeanData(
    val deviceId: String,
    val properties: PropertiesBean
)
