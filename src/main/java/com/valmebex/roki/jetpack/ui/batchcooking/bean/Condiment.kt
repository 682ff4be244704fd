/*
 * Describes one material of a cookbook with ids, type codes, a name and a required standard weight
 * and unit, plus optional popular weight and unit.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

data class Condiment(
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
    val standardWeight: String,
    val standardWeightLabel: String?
)
