package com.valmebex.common.pojos

import com.elsaria.plat.pojos.RCReponse

/** Meal recommendations for the cooking-inspiration widget, one slot per meal time. */
data class WidgetMealRecommendsBean(val data: List<WidgetMealSlot>? = null) : RCReponse()
