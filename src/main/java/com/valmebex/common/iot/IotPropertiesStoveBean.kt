/*
 * Carries one stove status snapshot as an IotEventBean, pairing left and right burner fields with
 * optional middle-burner ones.
 */
package com.valmebex.common.iot

/**
 * All values stay Strings, so callers parse them; only the middle fields are nullable vars, so
 * they can be absent or set after construction.
 */
data class IotPropertiesStoveBean(//灶台    左灶空 left  右灶台 right
    val leftCurrTemperature: String,  // 左灶台的当前温度
    val leftLevel: String,            // 左灶台的当前火力
    val leftWorkState: String,        // 左灶台的工作状态
    val rightCurrTemperature: String, // 右灶台的当前温度
    val rightLevel: String,           // 右灶台的当前火力
    val rightWorkState: String,       // 右灶台的工作状态
    var middleLevel: String?,         // 中灶台的当前火力,可为空
    var middleWorkState: String?,     // 中灶台的工作状态,可为空
    val leftAlarm: String,
    val leftPowerState: String,
    val leftSetTime: String,
    val leftStoveType: String,
    val leftTimedRemainingTime: String,
    val leftTimedShutdown: String,
    val leftWorkedTime: String,
    val rightAlarm: String,
    val rightPowerState: String,
    val rightSetTime: String,
    val rightStoveType: String,
    val rightTimedRemainingTime: String,
    val rightTimedShutdown: String,
    val rightWorkedTime: String,
    val stoveNum: String
) : IotEventBean()
