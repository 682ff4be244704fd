package com.elsaria.plat.pojos.device

import java.io.Serializable

/**
 * 运行记录
 */
data class RunRecordDto(
    val deviceGuid: String,
    val id: Int,
    val recordName: Any,
    val recordParams: String?,
    val recordType: Int,
    val historyFunction: DeviceConfigurationFunctions,
    val stageOneWeight: Int = 0
) : Serializable
