package com.valmebex.roki.jetpack.ui.speech

/**
 * 菜谱卡片的附加信息，id 为菜谱 id。
 */
data class Extra(
    val id: String
)
