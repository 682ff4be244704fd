package com.valmebex.roki.ui.activity3.device.base.viewmodel

/**
 * Times are Long values; progress and state may be null before the upgrade reports.
 */
data class FirmwareUpgradeRecord(
    val deviceId: String,
    val createTime: Long,
    val upgradeTime: Long,
    val completeTime: Long,
    val timeoutSeconds: Int,
    val progress: Int?,
    val state: String?,  //状态(state说明)  return：退回 waiting：等待  progress：进行中 success：成功  fail：失败  timeout:超时 cancel：取消 unknown：未知
    val errorReason: String?,
)
