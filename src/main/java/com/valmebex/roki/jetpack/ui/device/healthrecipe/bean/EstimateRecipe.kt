/*
 * Holds one estimated-recipe entry together with the paging, expansion and loading state of its
 * feedback detail list, and is Serializable so it can be passed whole. ensureDetailRecords creates
 * that detail list on first use.
 */
package com.valmebex.roki.jetpack.ui.device.healthrecipe.bean

import java.io.Serializable

data class EstimateRecipe (

    val id: Int,
    val cookbookName: String,
    val createDatetime: String,
    val deviceGuid: String,
    var cookbookId:Long,
    val cookProtoVal: Int,
    var feedbackDetailDto: EstimateRecipeResult? = null,//反馈后在填充，不穿参数了
    var showCount: Int = 1, //反馈后在填充，不穿参数了
    var hasMoreData: Boolean = true,//是否有更多数据
    var isLoadMore: Boolean=false, //是否点击更多了

    //详情相关参数[start]
    var page: Int = 1,
    var pageSize: Int = 4,
    var detailRecords: ArrayList<EstimateRecipeResult>? = null,
    var detailTotal: Int = 0,
    var detailPage: Int = 0,
    var isExpanded: Boolean = false, // 是否展开详情
    var canExpand: Boolean = false,// 是否可以展开（即加号是否显示）
    var detailLoadedAll: Boolean = false,// 明细是否全部加载完毕
    var useType: Int = 0
    ) : Serializable {

    // 明细列表为空时先创建并保存
    fun ensureDetailRecords(): java.util.ArrayList<EstimateRecipeResult> {
        // Copying the mutable property into a local lets the null check smart-cast it to non-null.
        var records = detailRecords
        if (records == null) {
            records = java.util.ArrayList()
            // Storing the new list back means later calls return this same instance, so records
            // added to it stay.
            detailRecords = records
        }
        return records
    }

}
