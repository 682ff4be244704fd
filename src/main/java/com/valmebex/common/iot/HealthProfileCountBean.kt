/*
 * Total defaults to 0 and is kept apart from the optional list's size.
 */
package com.valmebex.common.iot

data class HealthProfileCountBean(
    var total: Int = 0,
    var list: List<HealthProfileItemBean>? = null
)
