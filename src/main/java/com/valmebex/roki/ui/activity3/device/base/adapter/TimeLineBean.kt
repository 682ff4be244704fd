/*
 * Holds one timeline row's time text and an image URL.
 */
package com.valmebex.roki.ui.activity3.device.base.adapter

data class TimeLineBean(
    val time: String,
    val imgUrl: String,
)
