/*
 * Holds one cookbook entry for a page: its text, image address and collected flag.
 */
package com.valmebex.roki.ui.activity3.device.base.viewmodel

data class PageCookbooksBean(
    val id: Int,
    val title: String,
    val secondTitle: String,
    val detail: String,
    val imageUrl: String,
    val isCollected: Boolean
)
