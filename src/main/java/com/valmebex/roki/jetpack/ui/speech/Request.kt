/*
 * Targets one appliance by id and type with operation codes, a value and three nullable extras.
 */
package com.valmebex.roki.jetpack.ui.speech

data class Request(
    val applianceId: String,
    val applianceType: String,
    val duration: String?,
    val optAttrib: Int,
    val optCode: Int,
    val value: String,
    val compartment: String?,
    val timestamp: String?
)
