package com.valmebex.common.iot

/**
 * Property snapshot of a dishwasher, one constructor field per property. Every field is a String
 * except additionalFunction, so callers must parse numbers, switches and times themselves. The
 * first six fields are val and stay fixed once built, while the rest are var and can be updated in
 * place. additionalFunction is the only nullable field, so it must be null-checked before use.
 */
data class IotPropertiesDishBean(
    //免打扰开关
    val doNotDisturbSwitch: String,
    //免打扰开始时间_时
    val startTimeHour: String,
    //免打扰开始时间_分
    val startTimeMinute: String,
    //免打扰结束时间_时
    val endTimeHour: String,
    //免打扰结束时间_分
    val endTimeMinute: String,
    //用户授权状态
    val userAuthStatus: String,
    //电源状态
    var powerState: String,
    //缺润洗剂状态
    var lackRinseState: String,
    //腔内部温度
    var cavityTemperature: String,
    //洗碗机模式
    var workMode: String,
    //自动开关门状态
    var automaticDoorState: String,
    //漂洗剂余量级别
    var rinseAgentLevel: String,
    //预约开关
    var reservationSwitch: String,
    //当前水温
    var currentWaterTemp: String,
    //自动开关门通风状态
    var automaticDoorVentilateState: String,
    //预约设置时间
    var reservationSettingTime: String,
    //洗涤模式
    var cloudWorkMode: String,
    //附加功能
    var cloudAdditionalFunction: String,
    //氧气消毒功能开关
    var oxygenDisinfectSwitch: String,
    //工作状态
    var workState: String,
    //湿度
    var humidity: String,
    //保温状态
    var warmDishState: String,
    //附加功能列表
    var additionalFunction: ArrayList<Int>?,
    //参数报文
    var paramsNum: String,
    //设置工作时间
    var setWorkTime: String,
    //缺洗盐状态
    var lackSaltState: String,
    //开机时间
    var startupTime: String,
    //脚步感应开关
    var footstepSensorSwitch: String,
    //预约剩余时间
    var reservationRemainingTime: String,
    //工作进度
    var workProgressState: String,
    //工作模式等待状态
    var workModeWaitState: String,
    //内部照明灯开关
    var interiorLightSwitch: String,
    //洗盐冲洗级别
    var saltFlushingLevel: String,
    //实际工作时间
    var actualWorkingTime: String,
    //门锁状态
    var doorLockState: String,
    //控制终端类别
    var controlTerminalType: String,
    //工作剩余时间
    var workRemainSeconds: String,
    //使用的洗碗液量级别
    var dishwashingLiquidLevel: String
) : IotEventBean()
