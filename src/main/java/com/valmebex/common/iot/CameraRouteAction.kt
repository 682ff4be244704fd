/*
 * Holds one action entry. Every field defaults to an empty string, so Kotlin also generates a
 * no-argument constructor.
 */
package com.valmebex.common.iot

data class CameraRouteAction(
    var code: String = "",
    var name: String = "",
    var url: String = "",
    var iconUrl: String = "",
    var largeIconUrl: String = ""
)
