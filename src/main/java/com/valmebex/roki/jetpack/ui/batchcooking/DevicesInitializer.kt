package com.valmebex.roki.jetpack.ui.batchcooking

import com.elsaria.plat.services.DeviceService

/**
 * 变量 devices
 * 初始化时执行 DeviceService.getInstance().queryAllIncludeSubset()
 * */
val devices by lazy { DeviceService.getInstance().queryAllIncludeSubset() }
