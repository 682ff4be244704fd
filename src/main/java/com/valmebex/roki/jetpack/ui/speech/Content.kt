/*
 * Immutable content card holding an Extra, image URL, subtitle and title.
 */
package com.valmebex.roki.jetpack.ui.speech

data class Content(
    val extra: Extra,
    val imageUrl: String,
    val subTitle: String,
    val title: String
)
