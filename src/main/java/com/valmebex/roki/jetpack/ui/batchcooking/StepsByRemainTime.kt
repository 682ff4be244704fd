package com.valmebex.roki.jetpack.ui.batchcooking

import com.valmebex.roki.jetpack.ui.batchcooking.bean.StepBean
import kotlin.comparisons.compareValues

/**
 * Orders steps by remaining time ascending; a null remainTime counts as zero, so such steps sort
 * first.
 */
internal class StepsByRemainTime : Comparator<StepBean> {
    /**
     * 用于比较第一个 StepBean 对象的值（剩余时间）与第二个 StepBean
     * 对象的值（剩余时间），并返回一个整数，表示比较的结果。它使用了 Kotlin 的标准扩展函数 compareValues 进行比较。
     * */
    override fun compare(a: StepBean, b: StepBean): Int =
        compareValues(a.remainTime ?: 0, b.remainTime ?: 0)
}
