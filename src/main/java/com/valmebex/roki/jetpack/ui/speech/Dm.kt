package com.valmebex.roki.jetpack.ui.speech

/**
 * DUI 对话结果：识别文本 input、回复 nlg、技能卡片 widget；厨电控制时带 api 与 param。
 */
data class Dm(
    val input: String?,
    val nlg: String?,
    val widget: Widget?,
    val api: String?,
    val param: Param?
)
