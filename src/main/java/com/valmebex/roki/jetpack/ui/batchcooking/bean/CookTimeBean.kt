/*
 * Nullable timing fields, with some times held as strings and others as integers.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

data class CookTimeBean(
    var normalTotalTime: String?,
    var saveTime: Int?,

    var complatedTime: String?,
    var totalTime: Int?

)
