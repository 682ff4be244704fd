package com.valmebex.common.iot

/**
 * Every field has a default, so absent properties leave deviceStatus, APP, SYS and system as empty
 * strings and the rest null. Numeric fields are typed Any? and may hold a number or a string, so
 * callers must check the type before converting.
 */
data class IotPropertiesRefrigeratorBean(

    //设备状态（0：关机状态，1：待机状态，2：保鲜模式，3：速冷模式，4：速冻模式，5：节能模式，6：故障模式）整数型
    val deviceStatus: String = "",
    //冷藏室实际温度 整数型，范围根据实际情况来确定，单位：华摄氏度
    val refrigeratorTemp: Any? = null,
    //冷藏室设置温度 整数型，范围根据实际情况来确定，单位：华摄氏度
    val refrigeratorSetTemp: Any? = null,
    //冷冻室实际温度 整数型，范围根据实际情况来确定，单位：华摄氏度
    val freezerTemp: Any? = null,
    //冷冻室设置温度 整数型，范围根据实际情况来确定，单位：华摄氏度
    val freezerSetTemp: Any? = null,
    //节能模式开关 0关闭 ；1开启
    val ecoMode: Any? = null,
    //速冷速冻开关 0关闭 ；1开启
    val fastMode: Any? = null,
    //制冰开关 0关闭 ；1开启
    val autoIce: Any? = null,
    //湿润鲜冷开关 0关闭 ；1开启
    val moistFreshMode: Any? = null,
    //智能降噪开关 0关闭 ；1开启
    val aiLowNoise: Any? = null,
    //门打开状态 false 门关闭，true 门打开
    val doorStatus: Any? = null,
    //该字段含义由智能化确定，APP执行开关及故障显示。
    val miscStatus: Any? = null,
    val APP: String = "",
    val SYS: String = "",
    val system: String = ""

): IotEventBean()
