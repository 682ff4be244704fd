/*
 * Describes one ingredient entry of a cookbook, with standard and popular amounts.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

/**
 * Only the popular fields, min/max bounds and labels may be null; standardWeight can be any Number
 * subtype.
 */
data class Material(
    val cookbookId: Int,
    val id: Int,
    val mainType: Int,
    val materialId: Int,
    val materialName: String,
    val materialType: Int,
    val maxStandardWeight: String?,
    val minStandardWeight: String?,
    val popularUnitId: Int?,
    val popularUnitName: String?,
    val popularWeight: String?,
    val popularWeightLabel: String?,
    val standardUnitId: Int,
    val standardUnitName: String,
    val standardWeight: Number,
    val standardWeightLabel: String?
)
