/*
 * Keeps cookbookImages as a raw Gson JsonElement, so any JSON shape fits.
 */
package com.valmebex.common.pojos

import com.google.gson.JsonElement

data class DeliciousRecordItem(
    val cookbookImages: JsonElement? = null
)
