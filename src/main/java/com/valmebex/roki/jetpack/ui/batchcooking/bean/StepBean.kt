/*
 * Holds one cooking step's record; every field is a nullable var, so any value may be missing or
 * changed after creation, and capabilityDto maps String keys to Property values.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

/**
 * Generated equals and hashCode cover every field, so changing one after using the bean as a hash
 * key changes its hash.
 */
data class StepBean(
    var cookbookId: Int?,
    var deviceGuid: String?,
    var endTime: String?,
    var et: Int?,
    var id: Int?,
    var name: String?,
    var needTime: Int?,
    var packageId: Int?,
    var recordStatus: Int?,
    var st: Int?,

    var remainTime: Int?,

    var stoveHead: Int?,
    var startTime: String?,
    var stepDescription: String?,
    var stepId: Int?,
    var totalTime: Int?,

    var deviceCategory: String?,
    var platformCode: String?,
    var categoryName: String?,
    var categoryCode: String?,

    var stepImage: String?,
    var imgCover11: String?,
    var voiceBox: Boolean?,
    var highTempAlarm:Boolean?,
    var capabilityDto: MutableMap<String, Property>?
)
