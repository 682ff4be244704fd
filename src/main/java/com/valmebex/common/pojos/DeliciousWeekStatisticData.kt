/*
 * Holds one user's weekly food-group tallies: counts for egg-milk, plant, grain and meat-fish
 * groups with total-prefixed counterparts, a completion flag and time, and week start and end
 * dates as strings.
 */
package com.valmebex.common.pojos

/**
 * Every field has a default of empty string, zero or false, so an instance can be built without
 * arguments.
 */
data class DeliciousWeekStatisticData(
/**
     * 完成时间
     */
    val completeTime: String = "",
    /**
     * 蛋奶豆类
     */
    val eggMilkCount: Int = 0,
    /**
     * 主植物种类
     */
    val fruitVegCount: Int = 0,
    /**
     * 谷薯杂粮
     */
    val grainCount: Int = 0,
    /**
     * id
     */
    val id: Int = 0,
    /**
     * 是否完成
     */
    val isComplete: Boolean = false,
    /**
     * 动物蛋白-种类
     */
    val meatFishCount: Int = 0,
    /**
     * 总营养摄入数据种类数
     */
    val totalColorCount: Int = 0,
    val baseTotalColorCount: Int = 0,
    val totalEggMilkCount: Int = 0,
    val totalFruitVegCount: Int = 0,
    val totalGrainCount: Int = 0,
    val totalMeatFishCount: Int = 0,
    /**
     * 用户id
     */
    val userId: String = "",
    /**
     * 周结束日期
     */
    val weekEndDate: String = "",
    /**
     * 周开始日期
     */
    val weekStartDate: String = ""
)
