package com.valmebex.common.iot

/**
 * Every field is nullable, so any entry may lack its grade, time or currentHealthData.
 */
data class ReportSearchListData(
        val id: String?,//报告表id
        val healthProfileId: String?,//健康档案id
        val grade: String?,//健康分数等级
        val createdAt: String?,//时间
        val currentHealthData: CurrentHealthDataData?//数据
)
