/*
 * Immutable pair of nullable id and createdAt strings, both required constructor arguments.
 */
package com.valmebex.common.iot

data class HealthProfileItemBean(
    val id: String?,
    val createdAt: String?,
)
