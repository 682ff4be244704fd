/*
 * A tag with its index and a value that defaults to empty.
 */
package com.valmebex.roki.jetpack.ui.health.bean

data class HealthItemInfoBean(
    var tag: String,
    var index: Int,
    var value: String = "",
)
