/*
 * Holds a name, value, type and valueName, all as nullable strings.
 */
package com.valmebex.roki.jetpack.ui.batchcooking.bean

data class Property(
    var name: String?,
    var value: String?,
    var type: String?,
    var valueName: String?
)
