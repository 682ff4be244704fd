package com.valmebex.roki.ui.page.device.steamovenone.steamovenone920

/** A number of a cooking history record ("14", "100.0", " 3 "), 0 when blank or unreadable. */
fun parseHistoryInt(value: String?): Int = value?.trim()?.toDoubleOrNull()?.toInt() ?: 0
