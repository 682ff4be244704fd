/*
 * Selectable tag for HealthStateAdapter; isChecked starts false and drives its look.
 */
package com.valmebex.roki.jetpack.ui.health.bean

data class HealthStateBean(
    var tag: String,
    var index: Int,
    var isChecked:Boolean = false
)
