/*
 * Chooses at most 11 marked points for a line chart: getGearList points and Douglas.getDouglasData
 * output are merged, deduplicated, sorted by xValue, then thinned by removeDistinctList with a
 * growing intervalTemp until 11 or fewer remain.
 */
package com.valmebex.roki.utils.chart

import com.valmebex.roki.model.bean.LineChartDataBean
import kotlin.math.abs

object DouglasListHelp {
    /**
     * Shared y-gap threshold for removeDistinctList; getReviseList resets it, then adds 2 before
     * each pass, so the first pass uses 4.
     */
    private var intervalTemp = 2

    fun getReviseList(list: List<LineChartDataBean>): List<LineChartDataBean> {
        intervalTemp = 2
        val list1: MutableList<LineChartDataBean> = ArrayList<LineChartDataBean>()
        val gearList: MutableList<LineChartDataBean> = getGearList(list)
        val douglasData: MutableList<LineChartDataBean> = Douglas.getDouglasData(list)
        list1.addAll(gearList)
        list1.addAll(douglasData)
        return list1.distinct().sortedBy { it.xValue }.toMutableList().also {
            // Lists of 11 or fewer points are returned without thinning.
            if (it.size <= 11) return@also
            it.removeIf { bean ->
                bean.xValue > 0 && bean.yValue < 100
            }
            while (it.size > 11) {
                intervalTemp += 2
                removeDistinctList(it).run { it.clear(); it.addAll(this) }
            }
        }
    }

    fun removeDistinctList(distinct: MutableList<LineChartDataBean>): MutableList<LineChartDataBean> {
        return distinct.toMutableList().also {
            distinct.forEachIndexed { index, lineChartDataBean ->
                if (it.size <= 11) return@forEachIndexed
                // Neighbours are read from the pass input, not the shrinking copy; only indices 2
                // to size-2 can be removed, so the first two points and the last survive.
                if (index != 0 && index < distinct.size - 2 && distinct[index].gear == distinct[index + 1].gear) {
                    if (it.contains(distinct[index + 1])) {
                        it.remove(distinct[index + 1])
                    }
                } else if (index != 0 && index < distinct.size - 2 && abs(distinct[index].yValue - distinct[index + 1].yValue) < intervalTemp
                ) {
                    if (it.contains(distinct[index + 1])) {
                        it.remove(distinct[index + 1])
                    }
                }
            }
        }
    }

    /**
     * 根据挡位变化取刻度点：第一个采样点，以及挡位发生变化且10个采样点之后仍为该挡位的点
     *
     * @param list 获取采样点总数据
     * @return 采样点刻度
     */
    fun getGearList(list: List<LineChartDataBean>): MutableList<LineChartDataBean> {
        val list1: MutableList<LineChartDataBean> = ArrayList<LineChartDataBean>()
        list.forEachIndexed { index, lineChartDataBean ->
            if (index == 0) list1.add(lineChartDataBean)
            // Example: gears 1,1,2,2… with index 12 still gear 2 adds index 2; a gear lasting
            // under 10 samples is skipped.
            if (list1.last().gear != lineChartDataBean.gear) {
                ((index + 10).takeIf { it < list.size }?.takeIf {
                    list[it].gear == lineChartDataBean.gear
                })?.let {
                    list1.add(lineChartDataBean) }
            }
        }
        return list1
    }
}
