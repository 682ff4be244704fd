/*
 * Holds a device type and scene paired with a tag id and name.
 */
package com.valmebex.roki.ui.activity3.device.base.viewmodel

data class DeviceAndSceneBean(
    val id: Int,
    val tagId: Int,
    val tagName: String,
    val deviceType: String,
    val scene: Int,
)
