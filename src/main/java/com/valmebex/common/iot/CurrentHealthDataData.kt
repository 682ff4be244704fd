/*
 * Immutable snapshot of five nullable health fields, including a list of problems.
 */
package com.valmebex.common.iot

data class CurrentHealthDataData(
    val healthProblems: List<String>?,
    val bmiLevel: String?,
    val gender: String?,
    val bmr: String?,
    val weight: String?
)
