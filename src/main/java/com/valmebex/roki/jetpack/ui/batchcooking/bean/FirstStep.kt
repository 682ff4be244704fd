/*
 * Describes a single cookbook step tied to a device, with its category, text, image and needed
 * time.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

 /**
  * As a data class, equals, hashCode and copy use all fifteen properties, so changing any field
  * changes its equality.
  */
 data class FirstStep(
    var categoryCode: String?,
    var categoryName: String?,
    var deviceType: String?,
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
    var stepImage: String?,
)
