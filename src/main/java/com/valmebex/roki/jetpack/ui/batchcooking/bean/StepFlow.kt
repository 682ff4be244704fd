/*
 * Pairs a needed time and its original value with the per-cookbook step groups.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

data class StepFlow(
    val needTime: Int,
    val originalNeedTime: Int,
    val stepFlows: List<StepFlowX>
)
