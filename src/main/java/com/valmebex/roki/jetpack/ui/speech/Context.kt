/*
 * Pairs the current intent name with a non-null rec string.
 */
package com.valmebex.roki.jetpack.ui.speech

data class Context(
    val currentIntentName: String,
    val rec: String
)
