package com.valmebex.roki.ui.page.device.steamovenone.steamovenone920

import com.valmebex.roki.net.request.bean.MultiStepDto
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper

/** A number of a cooking history record ("14", "100.0", " 3 "), 0 when blank or unreadable. */
fun parseHistoryInt(value: String?): Int = value?.trim()?.toDoubleOrNull()?.toInt() ?: 0

/** Steam level and temperature(s) of a lone history step, e.g. "中汽 100℃"; the time is added by the caller. */
fun buildSingleStepHistoryDetail(step: MultiStepDto, guid: String): String {
    val mode = parseHistoryInt(step.modelCode)
    val parts = ArrayList<String>()
    if (!step.steamQuantity.isNullOrBlank() && SteamOvenHelper.isShowSteam(mode.toShort())) {
        parts.add(SteamOvenHelper.getSteamLevelDisplay(parseHistoryInt(step.steamQuantity), guid, mode))
    }
    if (!step.temperature.isNullOrBlank()) parts.add(step.temperature!!.trim() + "℃")
    // Mode 14 has a lower temperature of its own.
    if (mode == 14 && !step.downTemperature.isNullOrBlank()) parts.add(step.downTemperature!!.trim() + "℃")
    return parts.filter { it.isNotBlank() }.joinToString(" ")
}
