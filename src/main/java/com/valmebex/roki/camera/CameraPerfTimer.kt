package com.valmebex.roki.camera

import android.os.SystemClock

/**
 * AI 相机能力端侧分段耗时打点。
 *
 * 用法：
 * ```
 * val t = CameraPerfTimer.start("cold_start")
 * ...
 * t.mark("step_a")
 * ```
 *
 * 跨 Activity 接续：把 [originElapsedRealtime] 放进 [AiCameraContracts.EXTRA_PERF_ORIGIN_MS]，
 * 下一页用 `CameraPerfTimer.resume(flow, origin).mark(step)`。
 */
internal class CameraPerfTimer private constructor(
    private val flow: String,
    private val originMs: Long,
) {
    /**
     * lastMs starts when the timer is created, so the first mark after resume() measures from that
     * moment, not from originMs.
     */
    private var lastMs: Long = SystemClock.elapsedRealtime()

    /** 总耗时起点，跨 Activity 透传时使用。 */
    fun originElapsedRealtime(): Long = originMs

    /**
     * 在当前段落打点。stepMs = now - lastMs（上一个 step 或起点），totalMs = now - originMs。
     *
     * @param pairs 附加数据，例如 `"scene" to "MEAL_AFTER"`。
     */
    fun mark(step: String, vararg pairs: Pair<String, Any?>) {
        val now = SystemClock.elapsedRealtime()
        val stepCost = now - lastMs
        // totalMs can span several Activities when originMs came from the intent extra; both
        // values use elapsedRealtime, so deep sleep is included.
        val total = now - originMs
        CameraDebugLog.perf(
            flow = flow,
            step = step,
            stepMs = stepCost,
            totalMs = total,
            *pairs,
        )
        // lastMs is updated only after logging, so each stepMs covers exactly the interval since
        // the previous mark.
        lastMs = now
    }

    companion object {
        /**
         * 新一段的起点：origin 取当前时刻，并打 `flow_start`。
         */
        fun start(flow: String): CameraPerfTimer {
            val now = SystemClock.elapsedRealtime()
            // Because origin and lastMs are nearly equal here, the flow_start step and total are
            // both about 0.
            return CameraPerfTimer(flow = flow, originMs = now).also {
                it.mark("flow_start")
            }
        }

        /**
         * 跨 Activity 接续：以 [originMs] 为总耗时起点。
         *
         * @param originMs 上一段透传下来的 elapsedRealtime。
         */
        fun resume(flow: String, originMs: Long): CameraPerfTimer =
            CameraPerfTimer(flow = flow, originMs = originMs)
    }
}
