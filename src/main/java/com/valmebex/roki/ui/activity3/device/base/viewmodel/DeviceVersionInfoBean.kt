/*
 * Holds the version-check result from the upgrade queries; either duration estimate may be null.
 */
package com.valmebex.roki.ui.activity3.device.base.viewmodel

data class DeviceVersionInfoBean(
    val description: String,
    val haveNewVersion: Boolean,
    val latestVersionCode: String,
    val latestVersionName: String,
    //单片机下载地址
    val filePath: String?,
    //估算升级时长，单位s
    val estimateUpgradeSeconds: Double? = null,
    //估算升级时长，单位分钟
    val estimateMinutes: Double? = null,
)
