/*
 * Groups one cookbook's id and name with its steps, a reassignable list that can also be edited in
 * place.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

data class StepFlowX(
    val cookbookId: Int,
    val cookbookName: String,
    var step: MutableList<Step>
)
