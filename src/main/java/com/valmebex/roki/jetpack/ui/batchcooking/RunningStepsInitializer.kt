package com.valmebex.roki.jetpack.ui.batchcooking

import com.valmebex.roki.jetpack.ui.batchcooking.bean.StepBean

/**
 * 变量 runningSteps
 * 也是一个空的列表。
 * */
val runningSteps by lazy { mutableListOf<StepBean>() }
