/*
 * Plain data holder for a step: all fourteen properties are nullable and mutable, and the data
 * class compares and copies by all of them.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

data class StepInfo(
    var categoryCode: String?,
    var categoryName: String?,
    var cookbookId: Int?,
    var deviceGuid: String?,
    var et: Int?,
    var imgCover11: String?,
    var name: String?,
    var needTime: Int?,
    var packageId: Int?,
    var platformCode: String?,
    var st: Int?,
    var stepDescription: String?,
    var stepId: Int?,
    var stepImage: String?
)
