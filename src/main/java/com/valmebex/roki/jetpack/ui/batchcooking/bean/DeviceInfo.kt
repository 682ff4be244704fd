/*
 * Holds one device's cookbook list with its cookbook count, step count and total time, each field
 * nullable and mutable.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

 data class DeviceInfo(
     var categoryName: String?,
     var deviceType: String?,
     var cookbookInfoList: List<CookbookInfo>?,
     var cookbookNum: Int?,
     var deviceGuid: String?,
     var stepNum: Int?,
     var totalTime: Int?,
 )
