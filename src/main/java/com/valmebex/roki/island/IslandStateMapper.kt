/*
 * Turns an integrated steam-oven device snapshot into one CookingIslandState for the cooking
 * island display. map reads the device once and derives a phase string through resolvePhase. That
 * phase then drives the title, status text, progress value, progress style and alarm fields.
 * Remaining and total seconds feed the progress ratio and the ETA. The helpers only read the
 * device; only the ETA uses the wall clock, so repeated calls on an unchanged device differ only
 * there.
 */
package com.valmebex.roki.island

import android.text.TextUtils
import com.valmebex.common.pojos.device.integratedStove.SteamOvenModeEnum
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew

/**
 * 一体机状态 → [CookingIslandState] 统一映射。
 */
object IslandStateMapper {

    @JvmStatic
    fun map(device: AbsSteameOvenOneNew, provisionalPhase: String? = null): CookingIslandState {
        val deviceGuid = device.guid?.guid ?: ""
        val mode = device.mode.toInt()
        val workState = device.workState.toInt()
        val taskName = resolveTaskName(device)
        // 设备未给出阶段时才使用临时阶段
        val resolvedPhase = resolvePhase(device)
        // A phase from the device always wins. provisionalPhase is used only when resolvePhase
        // gives null or empty, so a caller cannot override a real alarm or completion.
        val phase = if (resolvedPhase.isNullOrEmpty() && !provisionalPhase.isNullOrEmpty()) provisionalPhase else resolvedPhase
        val remain = resolveRemainSeconds(device)
        val duration = resolveDurationSeconds(device)
        val progress = computeProgress(duration, remain, phase)
        val thumb = device.dtMainIconUrl
        // recipeId is preferred over cloudRecipeId; when neither is positive the field is null.
        val recipeId = if (device.recipeId > 0) device.recipeId.toInt()
            else if (device.cloudRecipeId > 0L) device.cloudRecipeId.toInt() else null
        // The temp reading is preferred and curTemp is the fallback. Non-positive values count as
        // absent, so the result is null when both are zero.
        val curTemp = device.temp.toInt().takeIf { it > 0 } ?: device.curTemp.toInt().takeIf { it > 0 }
        val targetTemp = device.setUpTemp.toInt().takeIf { it > 0 }

        // Zero durations and remaining times become null. The ETA is the current epoch second plus
        // remain, e.g. remain 600 gives now + 600. The alarm code and text are filled only in the
        // alarm phase.
        return CookingIslandState(
            deviceGuid = deviceGuid,
            deviceName = device.name.takeIf { !it.isNullOrEmpty() } ?: "一体机",
            deviceImageUrl = thumb,
            phase = phase,
            title = titleForPhase(phase),
            statusText = statusTextForPhase(phase),
            detailText = buildDetailText(device, taskName),
            taskName = taskName,
            modeCode = mode,
            workState = workState,
            recipeId = recipeId,
            currentTemperature = curTemp,
            targetTemperature = targetTemp,
            durationSeconds = duration.takeIf { it > 0 },
            remainSeconds = remain.takeIf { it > 0 },
            etaEpochSeconds = if (remain > 0) System.currentTimeMillis() / 1000 + remain else null,
            progress = progress,
            progressStyle = progressStyleForPhase(phase),
            alarmCode = if ("alarm" == phase) device.faultCode.toInt() else null,
            alarmText = if ("alarm" == phase) "设备异常" else null,
        )
    }

    /** 阶段判定：alarm / reserved / preheating / paused / maintenance / running / completed，其余返回 null */
    @JvmStatic
    fun resolvePhase(device: AbsSteameOvenOneNew): String? {
        // The checks run in order: a disconnected device or power code 0 or 1 gives no phase.
        // Next, any positive fault code other than 0xFF gives alarm before the work state is read,
        // so a fault hides the running state.
        if (!device.isConnected()) return null
        val powerCode = device.powerState.toInt()
        if (powerCode == 1 || powerCode == 0) return null
        val faultCode = device.faultCode.toInt()
        if (faultCode > 0 && faultCode != 0xFF) return "alarm"
        return when (device.workState.toInt()) {
            1 -> "reserved"      // 预约中
            2 -> "preheating"    // 预热中
            3 -> "paused"        // 暂停
            // Work states 4 and 7 split on pauseReason: 1 gives maintenance, any other value gives
            // running.
            4, 7 -> if (device.pauseReason == 1) "maintenance" else "running"
            5 -> "paused"
            6 -> "completed"
            else -> null
        }
    }

    /**
     * Uses the mode enum's text with line breaks removed. An unmatched mode falls back to a label
     * with the mode number, and a mode of 0 or below to a plain cooking label.
     */
    private fun resolveTaskName(device: AbsSteameOvenOneNew): String {
        val modeEnum = SteamOvenModeEnum.match(device.mode)
        if (modeEnum != null && !TextUtils.isEmpty(modeEnum.value)) {
            return modeEnum.value.replace("\n", "")
        }
        return if (device.mode > 0) "模式${device.mode.toInt()}" else "烹饪"
    }

    /**
     * For work state 1, orderLeftTime is checked first, so a reservation counts down to its start.
     * Otherwise the first positive of totalRemain and restTime is used, and 0 means unknown.
     */
    private fun resolveRemainSeconds(device: AbsSteameOvenOneNew): Int {
        if (device.workState == 1.toShort() || device.workState == 1.toShort()) {
            if (device.orderLeftTime > 0) return device.orderLeftTime.toInt()
            if (device.totalRemain > 0) return device.totalRemain.toInt()
            if (device.restTime > 0) return device.restTime.toInt()
            return 0
        }
        if (device.totalRemain > 0) return device.totalRemain.toInt()
        if (device.restTime > 0) return device.restTime.toInt()
        return 0
    }

    /**
     * For IoT SSE devices setTime is taken as seconds. For other devices it is taken as minutes
     * and multiplied by 60, e.g. setTime 30 gives 1800. recipeSetMinutes is always minutes.
     */
    private fun resolveDurationSeconds(device: AbsSteameOvenOneNew): Int {
        if (device.isIotSseDevice) {
            if (device.setTime > 0) return device.setTime.toInt()
            if (device.recipeSetMinutes > 0) return device.recipeSetMinutes.toInt() * 60
            return 0
        }
        return when {
            device.setTime > 0 -> device.setTime.toInt() * 60
            device.recipeSetMinutes > 0 -> device.recipeSetMinutes.toInt() * 60
            else -> 0
        }
    }

    private fun computeProgress(duration: Int, remain: Int, phase: String?): Double {
        // completed is forced to full and alarm to empty, whatever the time values are.
        if ("completed" == phase) return 1.0
        if ("cancelled" == phase || "alarm" == phase) return 0.0
        if (duration <= 0 || remain < 0) return 0.0
        // Elapsed over total, clamped to 0..1: duration 1800 and remain 600 give 1200 / 1800 =
        // 0.667. A remain above duration would go negative and is clamped to 0.
        return ((duration - remain).toDouble() / duration).coerceIn(0.0, 1.0)
    }

    /**
     * maintenance and any other unlisted phase fall through to active.
     */
    private fun progressStyleForPhase(phase: String?): String = when (phase) {
        null -> "hidden"
        "running", "preheating" -> "active"
        "reserved" -> "hidden"
        "completed", "alarm", "cancelled" -> "hidden"
        "paused" -> "paused"
        else -> "active"
    }

    private fun titleForPhase(phase: String?): String = when (phase) {
        "completed" -> "烹饪完成"
        "paused" -> "暂停中"
        "reserved" -> "预约中"
        "alarm" -> "异常提醒"
        "preheating" -> "预热中"
        "maintenance" -> "保温中"
        "running" -> "烹饪中"
        else -> ""
    }

    /**
     * The status text is the same string as the title.
     */
    private fun statusTextForPhase(phase: String?): String = titleForPhase(phase)

    private fun buildDetailText(device: AbsSteameOvenOneNew, taskName: String): String {
        val parts = ArrayList<String>()
        if (taskName.isNotEmpty()) parts.add(taskName)
        // Unlike map, this prefers the set temperature and falls back to the temp reading.
        val temp = when {
            device.setUpTemp > 0 -> device.setUpTemp.toInt()
            device.temp > 0 -> device.temp.toInt()
            else -> 0
        }
        if (temp > 0) parts.add("${temp}°C")
        val totalSecs = resolveDurationSeconds(device)
        // Minutes are rounded up, e.g. 1801 seconds gives (1801 + 59) / 60 = 31.
        if (totalSecs > 0) parts.add("${(totalSecs + 59) / 60}分钟")
        return parts.joinToString(" ")
    }
}
