package com.valmebex.common.iot

/**
 * Property snapshot of one steam-oven cavity (a steam oven, or one cavity of an integrated
 * stove). Values stay strings as reported; readers convert them.
 */
data class IotPropertiesOvenOneBean(
    val workState: String? = null,
    val steamState: String? = null,
    val curStageNum: String? = null,
    val stageTotalNum: String? = null,
    val stageOneSetMode: String? = null,
    val stageOneSetTopTemp: String? = null,
    val stageTwoSetMode: String? = null,
    val stageTwoSetTopTemp: String? = null,
    val stageThreeSetMode: String? = null,
    val stageThreeSetTopTemp: String? = null
) : IotEventBean()
