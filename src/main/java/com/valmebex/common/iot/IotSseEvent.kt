/*
 * Wraps a single mutable sseData string in a data class.
 */
package com.valmebex.common.iot

data class IotSseEvent(
    var sseData: String
)
