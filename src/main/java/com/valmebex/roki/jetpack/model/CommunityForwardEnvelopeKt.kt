/*
 * Extension that reads a nullable Gson element as an Int. Numbers convert directly and strings are
 * trimmed first, so " 42 " gives 42, while anything else gives null.
 */
@file:JvmName("CommunityForwardEnvelopeKt")

package com.valmebex.roki.jetpack.model

import com.google.gson.JsonElement

fun JsonElement?.asIntOrNull(): Int? {
    if (this == null || isJsonNull || !isJsonPrimitive) return null
    val p = asJsonPrimitive
    return when {
        p.isNumber -> p.asInt
        p.isString -> p.asString.trim().toIntOrNull()
        else -> null
    }
}
