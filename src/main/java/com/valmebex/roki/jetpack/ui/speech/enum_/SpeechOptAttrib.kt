/*
 * Enumerates attributes, each holding an integer value and a Chinese label; both are var, so
 * changes affect every user of that entry.
 */
package com.valmebex.roki.jetpack.ui.speech.enum_

enum class SpeechOptAttrib(
    var value: Int,
    var msg: String
) {

    Temperature(3,"温度"),
    MODE(8,"模式"),
    Function(17,"功能"),
    RestTime(22,"剩余时间"),
    QueryBattery(26,"电量"),
    /**
     * Values jump to four digits here, so ordinal never matches value.
     */
    QuerySchedule(2023,"剩余的预约时间"),
    WorkState(3000,"工作状态"),
    WorkTemperature(3003,"工作温度"),
    AdditionalMODE(3008,"副模式"),
    FastHeat(3024,"预热快热"),
    MicPower(3025,"微波"),
}
