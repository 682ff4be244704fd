/*
 * Immutable holder of a name, a description, people bounds and two counts, with optional device
 * and grounding fields.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

data class BaseInfo(
    val createDatetime: String?,
    val describe: String,
    val deviceCategory: String?,
    val dynamicNum: Int,
    val grounding: String?,
    val groundingTime: String?,
    val maxPeople: Int,
    val minPeople: Int,
    val name: String,
    val staticNum: Int
)
