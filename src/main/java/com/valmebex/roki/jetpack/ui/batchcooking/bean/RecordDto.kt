/*
 * Describes one cooking record on a device: its cookbook, step, status, stop reason, start and end
 * times, and its total and remaining time in seconds. Every field is a nullable var.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

/**
 * Date fields are kept as strings while durations are Int seconds, so comparing times needs the
 * strings parsed first.
 */
data class RecordDto(
    /** 分类代码（menu=菜谱,skill=技能） */
    var categoryCode: String?,
    /** 菜谱ID */
    var cookbookId: Int?,
    /** 创建时间 */
    var createDatetime: String?,
    /** 创建用户 */
    var createUser: String?,
    /** 数据状态 */
    var dataStatus: Int?,
    /** 设备 */
    var deviceGuid: String?,
    /** 结束时间 */
    var endTime: String?,
    /** 主键ID */
    var id: Int?,
    /** 名称 */
    var name: String?,
    /** 封面图片 */
    var imgCover11: String?,
    var packageId: Int?,
    /** 记录状态(预约记录状态:CooksteamReservedRecordStatusEnum,菜谱记录状态：CooksteamRecordStatusEnum) */
    var recordStatus: Int?,
    /** 开始时间 */
    var startTime: String?,
    /** 步骤ID */
    var stepId: Int?,
    /** 停止原因 */
    var stopReason: String?,
    /** 总计时间(单位：秒) */
    var totalTime: Int?,
    /** 更新时间 */
    var updateDatetime: String?,
    /** 更新用户 */
    var updateUser: String?,
    /** 剩余时间(单位：秒) */
    var remainingTime: Int?,
    var userId: Int?
)
