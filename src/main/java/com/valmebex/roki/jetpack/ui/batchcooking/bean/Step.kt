/*
 * Holds one step's fixed fields plus three mutable, nullable fields.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

data class Step(
    val description: String,
    val et: Int,
    val image: String,
    val manual: Boolean,
    val needTime: Int,
    val order: Int,
    val st: Int,
    val stepId: Int,
    val type: Int,
    val video: String,
    var cookbookName: String?,
    var autoStep: Step?,
    var index: Int?
)
