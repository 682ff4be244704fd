/*
 * Mutable record whose fields are all nullable vars, so any may stay unset.
 */
package com.valmebex.roki.jetpack.ui.device.camera.bean

data class RecordBean(
    var createTime: String?,
    var updateTime: String?,
    var deviceGuid: String?,
    var foodList: String?,//食物数组
    var foodPic: String?,//图片链接
    var recordStatus: Int?,//记录状态
    var id: Long?
)
