package com.valmebex.roki.jetpack.ui.batchcooking

/**变量 playedOpenStoveHintStepIds。
 *初始化时创建一块空的地方，相当于准备了一个空篮子。
 * */
val playedOpenStoveHintStepIds by lazy { mutableListOf<Int>() }
