/*
 * Immutable record linking a cookbook and mode to a temperature and earliest and latest maturity
 * times as integers, with datetimes kept as strings.
 */
package com.valmebex.common.pojos

data class ImageMaturityDto(
    val cookProtoVal: Int,
    val cookbookId: Int,
    val cookbookName: String,
    val createDatetime: String,
    val dataStatus: Int,
    val deviceType: String,
    val earliestMaturityTime: Int,
    val id: Int,
    val latestMaturityTime: Int,
    val mode: Int,
    val modeName: String,
    val temperature: Int,
    val updateDatetime: String,
    val useType: Int
) {
}
