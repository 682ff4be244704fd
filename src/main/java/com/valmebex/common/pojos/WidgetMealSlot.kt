package com.valmebex.common.pojos

/** A meal time ("HH:mm" start inclusive, end exclusive) and the recipes recommended for it. */
data class WidgetMealSlot(
    val slotKey: String? = null,
    val start: String? = null,
    val end: String? = null,
    val items: List<WidgetMealItem>? = null
)
