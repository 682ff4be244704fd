package com.valmebex.roki.jetpack.ui.homedevice.help

/**
 * 顶部功能参数：模式、时间档列表、默认时间及是否需要选择器。
 */
internal data class SterilizerTopFuncParams(
    val mode: Int,
    val times: List<Int>,
    val defaultTime: Int,
    val needPicker: Boolean
)
