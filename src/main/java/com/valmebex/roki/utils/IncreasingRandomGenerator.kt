package com.valmebex.roki.utils

import android.os.Handler
import android.os.Looper
import android.util.Log
import kotlin.random.Random

/**
 * 单调递增随机数生成器
 *
 * 使用方法:
 * 1. 创建实例: val generator = IncreasingRandomGenerator.create(minValue = 1, maxValue = 10, intervalMillis = 1000L, listener = listener)
 * 2. 启动生成: generator.start()
 * 3. 暂停生成: generator.pause()
 * 4. 重置数值: generator.reset()
 *
 * 数值规则:
 * - 数字总是单调递增的，即后一个数字大于前一个数字
 * - 达到最大值后停止生成
 * - 第一个数字不会小于最小值
 * - 最后一个数字不会大于最大值
 *
 * @property minValue 最小值（包含）
 * @property maxValue 最大值（包含）
 * @property intervalMillis 生成间隔毫秒数
 * @property listener 生成新随机数时的回调
 */
class IncreasingRandomGenerator private constructor(
    private val minValue: Int = DEFAULT_MIN_VALUE,
    private val maxValue: Int = DEFAULT_MAX_VALUE,
    private val intervalMillis: Long = DEFAULT_INTERVAL,
    private val listener: OnRandomNumberGeneratedListener
) {
    companion object {
        private const val TAG = "IncreasingRandomGenerator"
        const val DEFAULT_MIN_VALUE = 1
        const val DEFAULT_MAX_VALUE = 99
        const val DEFAULT_INTERVAL = 1000L // 默认1秒

        /**
         * 创建随机数生成器实例
         *
         * @param minValue 最小值（包含）
         * @param maxValue 最大值（包含）
         * @param intervalMillis 生成间隔毫秒数
         * @param listener 生成新随机数时的回调
         * @return IncreasingRandomGenerator实例
         * @throws IllegalArgumentException 当最小值大于或等于最大值，或者间隔时间小于等于0时抛出异常
         */
        fun create(
            minValue: Int = DEFAULT_MIN_VALUE,
            maxValue: Int = DEFAULT_MAX_VALUE,
            intervalMillis: Long = DEFAULT_INTERVAL,
            listener: OnRandomNumberGeneratedListener
        ): IncreasingRandomGenerator {
            // An equal min and max is rejected, so at least two values can be drawn before
            // completion.
            require(minValue < maxValue) { "最小值必须小于最大值" }
            require(intervalMillis > 0) { "间隔时间必须大于0" }

            return IncreasingRandomGenerator(
                minValue,
                maxValue,
                intervalMillis,
                listener
            )
        }
    }

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Starting one below minValue makes the first draw range exactly [minValue, maxValue];
     * minValue of Int.MIN_VALUE would overflow here.
     */
    private var lastValue: Int = minValue - 1  // 初始化为最小值-1，确保第一个数字不小于最小值
    private var isRunning: Boolean = false

    /**
     * 随机数生成回调接口
     */
    interface OnRandomNumberGeneratedListener {
        /**
         * 生成新的随机数
         * @param number 生成的随机数
         */
        fun onRandomNumberGenerated(number: Int)

        /**
         * 随机数生成完成（达到最大值）
         * @param lastNumber 最终生成的数字
         */
        fun onGenerationCompleted(lastNumber: Int)
    }

    /**
     * The runnable reschedules itself only while isRunning is true, so clearing the flag ends the
     * loop even if a post is already queued.
     */
    private val generateRunnable = object : Runnable {
        override fun run() {
            if (isRunning) {
                generateNextRandomNumber()
                // The next tick is posted after the current number is handled, and only while still
                // running, so a pause() called from inside the listener ends the loop.
                if (isRunning) handler.postDelayed(this, intervalMillis)
            }
        }
    }

    /**
     * 启动随机数生成
     */
    fun start() {
        if (!isRunning) {
            isRunning = true
            // The first number is produced immediately, not after one interval.
            handler.post(generateRunnable)
            Log.d(TAG, "随机数生成器已启动")
        }
    }

    /**
     * 暂停随机数生成
     */
    fun pause() {
        isRunning = false
        handler.removeCallbacks(generateRunnable)
        Log.d(TAG, "随机数生成器已暂停")
    }

    /**
     * 重置生成器，将最后生成的数字重置为最小值-1
     */
    fun reset() {
        pause()
        // Reset leaves the generator paused; start() must be called again to resume from minValue.
        lastValue = minValue - 1
        Log.d(TAG, "随机数生成器已重置")
    }

    /**
     * 生成下一个随机数
     */
    private fun generateNextRandomNumber() {
        // 检查是否已经达到最大值
        if (lastValue >= maxValue) {
            listener.onGenerationCompleted(lastValue)
            // Completion is reported on the tick after maxValue is drawn, one interval later, with
            // lastValue equal to maxValue.
            pause()
            return
        }

        // 生成一个比上一个数大且不超过最大值的随机数
        val nextValue = lastValue + 1
        // Unreachable after the check above, since lastValue below maxValue makes lastValue + 1 at
        // most maxValue.
        if (nextValue > maxValue) {
            listener.onGenerationCompleted(lastValue)
            pause()
            return
        }

        // 生成一个在[nextValue, maxValue]范围内的随机数
        val randomValue = (nextValue..maxValue).random(Random.Default)
        lastValue = randomValue
        listener.onRandomNumberGenerated(randomValue)
        Log.d(TAG, "生成随机数: $randomValue")
    }
}
