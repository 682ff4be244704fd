/*
 * Groups keyword items under a scene name; both fields default to null.
 */
package com.valmebex.common.pojos

data class CookeryKeywordJumpScene(
    val scene: String? = null,
    val items: List<CookeryKeywordJumpItem>? = null
)
