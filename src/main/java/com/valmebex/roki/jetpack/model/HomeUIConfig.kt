package com.valmebex.roki.jetpack.model

/**
 * 首页 UI 配置类
 * @param myPageSwitch 我的页面顶部UI配置：false-不显示，true-渲染我的页面UI
 * @param smartSceneSwitch 智能场景UI配置：false-不显示，true-显示智能场景UI
 * @param deliciousRecord 美味记录 UI 配置
 */
data class HomeUIConfig(
    val myPageSwitch: Boolean,
    val smartSceneSwitch: Boolean,
    val deliciousRecord: DeliciousRecordConfig
)
