package com.valmebex.common.pojos

/** A recommended recipe shown on the widget. */
data class WidgetMealItem(
    val name: String? = null,
    val coverUrl: String? = null,
    val cookbookId: Long = 0L
)
