/*
 * Same rule as the left handler: dismisses stoveHeadDialog only on true; false or null keeps it.
 */
package com.valmebex.roki.jetpack.ui.batchcooking

internal class OnRightHandler(private val activity: BatchCookingActivity): (Boolean?) -> Unit {
    /**
     * SelectStoveHeadDialog 回调函数，结果为 true 时关闭弹框
     * */
    override fun invoke(boolean: Boolean?) {
        if (true == boolean) {
            activity.stoveHeadDialog?.dismiss()
        }
    }
}
