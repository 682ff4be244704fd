package com.valmebex.roki.ui.alarm

/**
 * 报警推送日志。当前不输出任何内容。
 */
object PushAlarmLog {

    /** 一般日志。 */
    @JvmStatic
    fun i(msg: String) {
        // 日志禁用：不再写入
        return
    }

    /** 警告日志。 */
    @JvmStatic
    fun w(msg: String) {
        // 日志禁用：不再写入
        return
    }

}
