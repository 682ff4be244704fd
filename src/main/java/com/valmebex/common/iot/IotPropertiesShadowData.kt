/*
 * Pairs a nullable device id with its nullable name-to-value property map.
 */
package com.valmebex.common.iot

import java.util.HashMap

data class IotPropertiesShadowData(
    val deviceId: String?,
    val properties: HashMap<String, Any>?
)
