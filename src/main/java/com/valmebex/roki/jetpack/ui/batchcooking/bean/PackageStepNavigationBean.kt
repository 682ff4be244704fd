/*
 * Pairs device info with first steps; either list may be null.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

data class PackageStepNavigationBean(
    var deviceInfoList: List<DeviceInfo>?,
    var firstStepList: List<FirstStep>?
)
