@file:JvmName("TimeFormatExt")

package com.valmebex.roki.ui.adapter

/** Seconds as "mm:ss", e.g. 75L.getTimeFormat() → "01:15". */
fun Long.getTimeFormat(): String = getTimeFormat(this)
