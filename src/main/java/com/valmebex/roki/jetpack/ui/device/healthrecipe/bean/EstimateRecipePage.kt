/*
 * Holds one page of estimate results with status code, message and success flag.
 */
package com.valmebex.roki.jetpack.ui.device.healthrecipe.bean

import java.util.ArrayList

/**
 * data may be null, and the paging fields default to 0 when not passed to the constructor.
 */
data class EstimateRecipePage(
    val rc: Int,
    val msg: String,
    val success: Boolean,
    val data: ArrayList<EstimateRecipeResult>?,
    var pageIndex: Int = 0,
    var pageSize: Int = 0,
    var total: Int = 0,
    var totalPage: Int = 0
)
