package com.valmebex.common.iot

/**
 * Holds the device state as an IotEventBean subtype, built through its no-argument constructor.
 * Every value except the reservation list is a String, so callers must parse temperatures,
 * durations and codes themselves. As a data class, its equals, hashCode, toString and copy use all
 * constructor properties. No property is nullable or has a default, so every one must be given
 * when the object is built.
 */
data class IotPropertiesHeaterBean(
    val powerState: String, //开关机
    val workMode: String, //工作模式
    val currentTemperature: String, //出水温度
    val workTemperature: String, //设定温度
    val waterVolume: String, //当前流量
    val currentFaucetTotalWaterUsage: String, //当前龙头总用水量
    val currentFaucetWaterFlow: String, //当前龙头水流量
    val currentFaucetWorkTime: String, //当前龙头工作时长
    val zeroColdWaterMode: String, //零冷水模式
    val zeroColdWaterWorkTime: String,//零冷水设定工作时长
    val zeroColdWaterActualWorkTime: String, //零冷水实际工作时长
    val pressurizationSwitch: String, //增压开关
    val pressurizationActualWorkTime: String, //增压实际时长
    val faultCode: String, //故障码
    val cloudSuggestionWorkTemperature: String, //云端建议工作温度
    val inletWaterTemperature: String, //进水温度
    val zeroColdWaterWorkState: String, //零冷水工作状态
    val reservationZeroColdWaterDataFormat: String, //预约零冷水制式
    val reservationZeroColdWaterTotalSection: String, //预约零冷水总段数
    val reservationZeroColdWaterList: List<ReservationZeroColdWaterListBean>,
    val startupTime: String,
    val currentGasConsume: String, //燃气耗量
    val userAuthStatus: String, //用户鉴权状态
    val controlTerminalType: String, //控制终端类型
    val system: String,
    val SYS: String,
    val APP: String
) : IotEventBean() {
}
