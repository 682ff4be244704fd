/*
 * One row of a sectioned list: a header when isHeader is true, otherwise a recipe entry.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

import com.chad.library.adapter.base.entity.SectionEntity

class HistorySectionEntity(
    override val isHeader: Boolean,
    var packageId: Int? = null,
    var todayRecipeBean: TodayRecipeBean? = null
) : SectionEntity {
    /**
     * Held as a Long here, unlike the String date in HistoryBean.
     */
    var createDatetime :Long?=null
    var familyId :Int?=null

}
