/*
 * Top-level, stateless helpers that turn raw numbers into display text. Second counts become
 * rounded-up minutes or an hh:mm:ss string, and numeric work-state codes become Chinese status
 * labels chosen by device type.
 */
package com.valmebex.roki.jetpack.ui.speech.help

import com.elsaria.plat.pojos.device.IDevice
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove
import com.valmebex.common.pojos.device.steameovenone.AbsSteameOvenOneNew

/**
 * Partial minutes round up: 61 gives "2", 120 gives "2", and zero or negative input gives "0".
 */
fun convertSecondsToMin(totalSeconds: Int): String {
    if (totalSeconds <= 0) return "0"

    val minutes = totalSeconds / 60
    val seconds = totalSeconds % 60

    // 如果剩余秒数大于0，则向上取整分钟
    val roundedMinutes = if (seconds != 0) minutes + 1 else minutes

    return roundedMinutes.toString()
}

fun formatSecondsToTime(seconds: Int): String {
    // Negative input returns all zeros. Hours are not capped, so 90000 gives "25:00:00".
    if (seconds < 0) return "00:00:00"

    val hours = seconds / 3600
    val minutes = (seconds % 3600) / 60
    val secs = seconds % 60

    return String.format("%02d:%02d:%02d", hours, minutes, secs)
}

fun getWorkStateText(iDevice: IDevice, workState: Int): String {
    // 蒸烤一体机和集成灶的工作状态文字
    if (iDevice is AbsSteameOvenOneNew || iDevice is AbsIntegratedStove) {
        // Codes 3 and 5 both map to the paused label; any other code gives an empty string.
        return when (workState) {
            1 -> {
                "预约中"
            }

            2 -> {
                "预热中"
            }

            3 -> {
                "暂停中"
            }

            4 -> {
                "工作中"
            }

            5 -> {
                "暂停中"
            }

            else -> {
                ""
            }
        }
    }
    // 洗碗机的工作状态文字
    if (iDevice is AbsDishWasher) {
        return when (workState) {
            // For a dishwasher, code 2 covers both a booked and a running job, told apart by
            // whether AppointmentRemainingTime is positive.
            2 -> {
                if (iDevice.AppointmentRemainingTime > 0) {
                    "预约中"
                } else {
                    "工作中"
                }
            }

            3 -> {
                "暂停中"
            }

            else -> {
                ""
            }
        }
    }
    // A device of any other type gets an empty string.
    return ""
}
