/*
 * Holds two optional launch strings, userTag and firstInstallAt, and both default to null.
 */
package com.valmebex.roki.jetpack.model

data class AppLaunchData(
    val userTag: String? = null,
    val firstInstallAt: String? = null,
)
