/*
 * One image tile: its URL and the extra count shown as "+N".
 */
package com.valmebex.roki.ui.page.friend.post

data class PadImageBean(
    val imgUrl: String,
    val showItemCount: Int
)
