package com.valmebex.roki.camera

/**
 * AI 相机调试日志，tag 为 "AiCamera"。
 * 当前各方法均为 no-op，不输出任何日志；各调用点保留。
 */
object CameraDebugLog {

    /**
     * TAG and truncate are not referenced anywhere while the methods are no-ops.
     */
    private const val TAG = "AiCamera"

    // 单条消息上限：超长内容截断。
    private const val MAX_LEN = 2048

    /**
     * Text longer than 2048 characters is cut to 2048 and gets the original length appended.
     */
    private fun truncate(text: String): String =
        if (text.length <= MAX_LEN) text else "${text.substring(0, MAX_LEN)}...(len=${text.length})"

    /**
     * Callers may pass any values; since nothing is recorded, there are no side effects to depend
     * on.
     */
    fun log(event: String, vararg pairs: Pair<String, Any?>) {
        // 当前不输出任何日志。
    }

    /** 带单个 detail 字符串的重载，当前不输出任何日志。 */
    fun log(event: String, detail: String? = null) {
    }

    /**
     * 业务点击埋点，当前为 no-op。
     */
    fun click(page: String, action: String, vararg pairs: Pair<String, Any?>) {
    }

    /**
     * 业务交互埋点（页面打开、上传结果等非纯点击交互），当前为 no-op。
     */
    fun interaction(page: String, action: String, vararg pairs: Pair<String, Any?>) {
    }

    /**
     * 耗时 perf 日志：flow / step / stepMs / totalMs，当前为 no-op。
     *
     * @param stepMs 这一 step 距离上一个 step 的耗时
     * @param totalMs 距本段起点的总耗时
     */
    fun perf(
        flow: String,
        step: String,
        stepMs: Long,
        totalMs: Long,
        vararg pairs: Pair<String, Any?>,
    ) {
    }
}
