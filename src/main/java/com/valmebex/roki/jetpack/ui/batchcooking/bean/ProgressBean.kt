/*
 * Bundles a list of RecordDto entries with overall remaining, total and parallel remaining times
 * and three status flags into one progress snapshot, all as nullable vars.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

data class ProgressBean(
    var recordDtoList: List<RecordDto>?,
    /** 剩余时间 */
    var remainingTime: Int?,
    /** 总剩余时间 */
    var totalTime: Int?,
    /** 并行剩余时间 */
    var parallelRemainingTime: Int?,
    /** 是否播放提醒语音 */
    var voiceBox: Boolean?,
    /** 炒菜步骤是否完成 */
    var cookCompleted: Boolean?,
    /** 设备全部离线 */
    var allDeviceOffline: Boolean?
)
