/*
 * Holds an optional list of Content items, and the list may be null.
 */
package com.valmebex.roki.jetpack.ui.speech

data class Widget(
    val content: List<Content>?
)
