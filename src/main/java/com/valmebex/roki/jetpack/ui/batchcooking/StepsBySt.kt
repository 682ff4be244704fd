package com.valmebex.roki.jetpack.ui.batchcooking

import com.valmebex.roki.jetpack.ui.batchcooking.bean.StepBean
import kotlin.comparisons.compareValues

/**
 * Orders steps by st ascending; compareValues puts a null st before any non-null value.
 */
internal class StepsBySt : Comparator<StepBean> {
    /**
     * 用于比较第一个 StepBean 对象的值（ST）与第二个 StepBean 对象的值（ST），并返回一个整数，表示比较的结果。
     * 它使用了 Kotlin 的标准扩展函数 compareValues 进行比较。
     * */
    override fun compare(a: StepBean, b: StepBean): Int = compareValues(a.st, b.st)
}
