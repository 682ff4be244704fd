/*
 * Holds one health tag: its display name and its integer code.
 */
package com.valmebex.roki.ui.activity3.device.base.viewmodel

data class ListHealthTagsBean(
    val healthName: String,
    val healthCode: Int
)
