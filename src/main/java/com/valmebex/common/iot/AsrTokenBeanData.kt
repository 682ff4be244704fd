/*
 * Token payload made of four nullable strings; expireTime is kept as text, not a number.
 */
package com.valmebex.common.iot

data class AsrTokenBeanData(
        val token: String?,
        val appKey: String?,
        val expireTime: String?,
        val h5Token: String?
        )
