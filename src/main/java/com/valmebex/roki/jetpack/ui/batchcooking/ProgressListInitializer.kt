package com.valmebex.roki.jetpack.ui.batchcooking

import com.valmebex.roki.jetpack.ui.batchcooking.bean.RecordDto

/**
 * 变量 progressList
 * 初始化时执行 mutableListOf<RecordDto>()
 * 这里声明一个 progress List，里面存放 RecordDto 类型对象。目前是空的，说明列表是空的。
 * */
val progressList by lazy { mutableListOf<RecordDto>() }
