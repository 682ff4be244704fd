/*
 * Builds the Chinese phrases the voice assistant speaks about device state, mode and values. Each
 * function maps a device field or number to a fixed phrase. An unmatched code gives "" or, for
 * dishwasher and sterilizer states, a default phrase. dishWasherModeNames is also read in reverse
 * by SpeechParamHelp to turn a spoken mode name into a code.
 */
package com.valmebex.roki.jetpack.ui.speech.help

import com.elsaria.plat.pojos.device.IDevice
import com.elsaria.utils.JsonUtils
import com.elsaria.utils.api.PreferenceUtils
import com.valmebex.common.pojos.device.Sterilizer.AbsSterilizer
import com.valmebex.roki.ui.activity3.device.dishwasher.other.DishAddEnum
import com.valmebex.roki.ui.activity3.device.sterilizer.SterWorkActivity
import java.util.Locale

/*
 * 语音播报用的状态、模式和数值文字。
 */

/** 洗碗机工作模式名, 码见 DishWasherWorkMode */
internal val dishWasherModeNames = mapOf(
    1 to "强劲洗", 2 to "日常洗", 3 to "节能洗", 4 to "快速洗", 5 to "智能洗",
    6 to "晶蕾洗", 7 to "排水", 8 to "自检", 9 to "风干", 10 to "风干等待"
)

/** 一体机状态词: powerState 0 关机; workState 0 空闲 1 预约 2 预热 3/5 暂停 4 工作 6 待加时 */
fun getWorkStateText(powerState: Number, workState: Number): String {
    // Power off wins over any workState value.
    if (powerState.toInt() == 0) return "关机"
    return when (workState.toInt()) {
        0 -> "空闲中"
        1 -> "预约中"
        2 -> "预热中"
        // Two codes share the paused phrase; codes not listed give "".
        3, 5 -> "暂停中"
        4 -> "工作中"
        6 -> "待加时"
        else -> ""
    }
}

/**
 * The device's category name goes into the reply.
 */
fun alreadyIsCurrentStateHint(iDevice: IDevice): String = "好的，${iDevice.categoryName}已经是这个状态了哦"

/** 毫升转播报文字: 不足1000为毫升, 否则升(一位小数) */
fun convertWaterUnit(ml: Int): String =
    if (ml < 1000) "${ml}毫升" else String.format(Locale.CHINA, "%.1f升", ml / 1000.0)

/** 90 -> "1小时30分钟", 60 -> "1小时", 30 -> "30分钟" */
fun convertMinutesToHoursText(minutes: Number): String {
    // Negative input is clamped to 0, so it reads as "0分钟".
    val m = minutes.toInt().coerceAtLeast(0)
    val h = m / 60
    return when {
        h == 0 -> "${m}分钟"
        // Whole hours drop the minutes part: 120 gives "2小时".
        m % 60 == 0 -> "${h}小时"
        else -> "${h}小时${m % 60}分钟"
    }
}

/** powerStatus 0 关机 2 工作(有预约剩余时间即预约中) 3 暂停, 其余待机 */
fun getDishWasherWorkStateText(powerStatus: Int, appointmentRemainingTime: Int): String = when (powerStatus) {
    0 -> "当前洗碗机已关机"
    // Only status 2 looks at appointmentRemainingTime; any positive value means the job is waiting
    // on an appointment.
    2 -> if (appointmentRemainingTime > 0) "当前洗碗机在预约中" else "当前洗碗机正在工作中"
    3 -> "当前洗碗机处于暂停中"
    else -> "当前洗碗机处于待机中"
}

/**
 * Codes outside 1..10 give "".
 */
fun getDishWasherWorkModeText(mode: Int): String = dishWasherModeNames[mode] ?: ""

/** 附加功能名(DishAddEnum), 0(无)或未知码为空 */
fun getAdditionalFunctionText(code: Number): String =
    if (code.toInt() == 0) "" else DishAddEnum.match(code.toInt())?.value ?: ""

/** status 0 关机 1 待机 5 预约, 其余工作中 */
fun getSterilizeWorkStateText(status: Short, sterilizer: AbsSterilizer): String = when (status.toInt()) {
    // The device's own category name is spoken; any status other than 0, 1 or 5 falls to the
    // working phrase.
    0 -> "当前${sterilizer.categoryName}已关机"
    1 -> "当前${sterilizer.categoryName}处于待机中"
    5 -> "当前${sterilizer.categoryName}处于预约中"
    else -> "当前${sterilizer.categoryName}正在工作中"
}

/** 工作中的 status 即模式码, 名称取自设备模式配置(ster_all_model), 同 SterWorkActivity */
fun getSterilizeWorkModeText(sterilizer: AbsSterilizer): String {
    // Without the stored config no name can be found.
    val all = PreferenceUtils.getString(SterWorkActivity.ALL_MODEL, "")
    if (all.isNullOrEmpty()) return ""
    return runCatching {
        // Example: status 3 looks up key "3" and reads its "name". Any exception, or a null
        // result, gives "".
        JsonUtils.getString(JsonUtils.getJsonObject(JsonUtils.parseObject(all), sterilizer.status.toString()), "name")
    }.getOrNull() ?: ""
}
