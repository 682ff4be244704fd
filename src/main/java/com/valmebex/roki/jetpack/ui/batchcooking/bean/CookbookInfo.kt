/*
 * Nullable cookbook summary where stepNum is stored apart from stepInfoList's size.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

data class CookbookInfo(
    var cookbookId: Int?,
    var name: String?,
    var stepInfoList: List<StepInfo>?,
    var stepNum: Int?,
    var totalTime: Int?
)
