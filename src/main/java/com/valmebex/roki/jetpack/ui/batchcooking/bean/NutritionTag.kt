/*
 * Holds one nutrition entry: name, code, unit, declarations and value.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

/**
 * Fields are read-only; only nutritionValue and type may be null.
 */
data class NutritionTag(
    val contentDeclare: String,
    val functionDeclare: String,
    val nutritionCode: String,
    val nutritionName: String,
    val nutritionUnit: String,
    val nutritionVal: Double,
    val nutritionValue: String?,
    val type: String?,
)
