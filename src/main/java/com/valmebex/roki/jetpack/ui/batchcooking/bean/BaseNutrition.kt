package com.valmebex.roki.jetpack.ui.batchcooking.bean

/**
 * Holds four X1001 values under backtick-quoted numeric property names.
 */
data class BaseNutrition(
    val `1001`: X1001,
    val `1002`: X1001,
    val `1003`: X1001,
    val `1004`: X1001
)
