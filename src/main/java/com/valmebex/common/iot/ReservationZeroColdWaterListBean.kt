package com.valmebex.common.iot

/**
 * Times and week are non-null Strings with no range checks here, so validate hours and minutes
 * before use.
 */
data class ReservationZeroColdWaterListBean(
        val startHour: String,//开始时
        val startMinute: String,//开始分
        val endHour: String,//结束时
        val endMinute: String,//结束分
        val week: String,//周几
)
