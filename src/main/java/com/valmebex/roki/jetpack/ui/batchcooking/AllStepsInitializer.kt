package com.valmebex.roki.jetpack.ui.batchcooking

import com.valmebex.roki.jetpack.ui.batchcooking.bean.StepBean

/**
 * 变量 allSteps
 * 初始化时创建一块空的地方，相当于准备了一个空篮子。
 * */
val allSteps by lazy { mutableListOf<StepBean>() }
