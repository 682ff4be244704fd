/*
 * Immutable nutrition entry in which only functionDeclare and nutritionValue may be null, and
 * nutritionVal is a Float.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

data class X1001(
    val contentDeclare: String,
    val functionDeclare: String?,
    val nutritionCode: String,
    val nutritionName: String,
    val nutritionUnit: String,
    val nutritionVal: Float,
    val nutritionValue: String?,
    val type: Int
)
