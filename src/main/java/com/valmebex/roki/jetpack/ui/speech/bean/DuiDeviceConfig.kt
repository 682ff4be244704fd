/*
 * Immutable value holder for one device type's door flags, supported modes and nullable steam map.
 */
package com.valmebex.roki.jetpack.ui.speech.bean

data class DuiDeviceConfig(
    val supportOpenDoor: Boolean,
    val supportCloseDoor: Boolean,
    val defaultSteamMap: HashMap<Int, Int>?,
    val deviceType: String,
    val mode: List<Mode>,
    val supportCtrlDoor: Boolean,
) {}
