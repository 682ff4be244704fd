@file:JvmName("ShowWorksMsgBeanKt")

package com.valmebex.roki.ui.activity3.message.bean

/**
 * 将数字或数字字符串转为 Long，无法解析时返回 0。
 */
internal fun asIdLong(value: Any?): Long = when (value) {
    is Number -> value.toLong()
    is String -> value.toLongOrNull() ?: 0L
    else -> 0L
}
