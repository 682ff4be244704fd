package com.valmebex.roki.jetpack.ui.device.healthrecipe.helper

/**
 * Callbacks run on the helper's result paths; estimateSuccessful receives the submitted rating
 * value.
 */
interface EstimateListener {
    /**
     * 评价成功
     * @param value 评价结果
     */
    fun estimateSuccessful(value: Int)

    /**
     * 评价取消
     */
    fun estimateCancel()
}
