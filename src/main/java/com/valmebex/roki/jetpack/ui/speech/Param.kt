/*
 * Holds an optional request list and an optional confirmed flag.
 */
package com.valmebex.roki.jetpack.ui.speech

data class Param(
    val request: List<Request>?,
    val confirmed: Boolean?
)
