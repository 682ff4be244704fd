/*
 * Holds one tag group record as thirteen nullable properties, so any of them may be absent.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

/**
 * Equality and copy take all thirteen fields into account.
 */
data class GroupNameBean(
    var backgroundUrl: String?,
    var cookbookCount: Int?,
    var cookbookTagGroup: Int?,
    var createDatetime: String?,
    var description: String?,
    var hot: Int?,
    var iconUrl: String?,
    var id: Int?,
    var position: Int?,
    var searchFlag: Int?,
    var tagLevel: String?,
    var tagName: String?,
    var updateDatetime: String?
)
