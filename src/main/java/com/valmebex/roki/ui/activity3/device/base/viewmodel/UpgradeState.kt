package com.valmebex.roki.ui.activity3.device.base.viewmodel

enum class UpgradeState {
    PROCESSING, // 升级中
    FAILED,     // 升级失败
    SUCCESS,    // 升级成功
    CANCELLED   // 已取消
}
