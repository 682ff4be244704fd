/*
 * Immutable pair of a category code and name, compared by value.
 */
package com.valmebex.roki.jetpack.ui.device.camera.bean

data class DeviceCategory(
    val categoryCode: String,
    val categoryName: String
)
