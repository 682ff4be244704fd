/*
 * Groups a package's recipe list with its family; every property starts null.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

class HistoryBean {
    var cookbookList: List<TodayRecipeBean>? = null
    var familyId: Int? = null
    var packageId: Int? = null
    var createDatetime: String? = null
}
