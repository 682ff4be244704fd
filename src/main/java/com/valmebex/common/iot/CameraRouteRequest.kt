/*
 * Request body holding an image URL, a source and an app version, each an empty string by default.
 */
package com.valmebex.common.iot

data class CameraRouteRequest(
    var imageUrl: String = "",
    var source: String = "",
    var appVersion: String = ""
)
