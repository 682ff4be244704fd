/*
 * Immutable cookbook record where every field is non-null except deviceCategory, which holds plain
 * strings, not DeviceCategory objects.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

/**
 * Equality and hashing cover all nine properties.
 */
data class Cookbook(

    /**
     * 菜谱ID
     */
    val cookbookId: Int,

    /**
     * 菜谱类型
     */
    val cookbookType: Int,

    /**
     * 设备种类
     */
    val deviceCategory: List<String>?,

    /**
     * 难度
     */
    val difficulty: Int,

    /**
     * 是否上架
     */
    val grounding: Boolean,

    /**
     * 封面
     */
    val imgCover11: String,

    /**
     * 菜谱名
     */
    val name: String,

    /**
     * 排序
     */
    val order: Int,

    /**
     * 套餐ID
     */
    val packageId: Int
)
