@file:JvmName("TimeFormat")

package com.valmebex.roki.ui.adapter

/** Seconds as "mm:ss" (minutes may exceed 59), e.g. 75 → "01:15". */
fun getTimeFormat(seconds: Long): String {
    val s = if (seconds < 0) 0 else seconds
    return String.format("%02d:%02d", s / 60, s % 60)
}
