/*
 * Holds one cookbook material with its ids, name, type, and weight in both a standard and a
 * popular unit.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

/**
 * Every field is a nullable var; weights are strings except maxStandardWeight.
 */
data class MaterialsBean(
    var cookbookId: Int?,
    var id: Int?,
    var mainType: Int?,
    var materialId: Int?,
    var materialName: String?,
    var materialType: Int?,
    var maxStandardWeight: Int?,
    var minStandardWeight: String?,
    var popularUnitId: Int?,
    var popularUnitName: String?,
    var popularWeight: String?,
    var popularWeightLabel: String?,
    var standardUnitId: Int?,
    var standardUnitName: String?,
    var standardWeight: String?,
    var standardWeightLabel: String?,
)
