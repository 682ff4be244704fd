/*
 * Pairs a keyword with its h5Url; both fields default to null.
 */
package com.valmebex.common.pojos

data class CookeryKeywordJumpItem(
    val keyword: String? = null,
    val h5Url: String? = null
)
