/*
 * Holds the scene list of a keyword-jump response; it may be null.
 */
package com.valmebex.common.pojos

data class CookeryKeywordJumpData(
    val scenes: List<CookeryKeywordJumpScene>? = null
)
