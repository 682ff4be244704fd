/*
 * Holds one nutrition entry as immutable values, where functionDeclare and nutritionValue may be
 * null and nutritionVal is numeric.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

data class SpecialNutrition(
    val contentDeclare: String,
    val functionDeclare: String?,
    val nutritionCode: String,
    val nutritionName: String,
    val nutritionUnit: String,
    val nutritionVal: Int,
    val nutritionValue: String?,
    val type: Int
)
