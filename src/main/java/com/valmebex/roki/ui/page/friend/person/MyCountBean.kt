/*
 * Immutable holder for three string values: album, collect and curve.
 */
package com.valmebex.roki.ui.page.friend.person

data class MyCountBean(
    val album: String,
    val collect: String,
    val curve: String
)
