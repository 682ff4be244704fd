/*
 * Flexible Gson response shell whose success flag may arrive as rc, code or success. isSuccess
 * picks the first of these that is present, isTruthySuccess reads loosely typed flags, and
 * dataAsBoolean reads a primitive data value.
 */
package com.valmebex.roki.jetpack.model

import com.google.gson.JsonElement

/**
 * 社区转发接口常见响应壳：顶层可能是 rc/code/success 与 msg/message，业务挂在 data（可为对象、数组或基本类型）。
 */
data class CommunityForwardEnvelope(
    val rc: Int? = null,
    val code: Int? = null,
    val success: JsonElement? = null,
    val message: String? = null,
    val msg: String? = null,
    val data: JsonElement? = null,
) {
    /**
     * Only the first non-null field decides. For example, rc=1 with code=200 gives false because
     * rc is checked first, and false is returned when all three are missing.
     */
    fun isSuccess(): Boolean {
        rc?.let { return it == 0 }
        code?.let { return it == 200 }
        success?.let { return isTruthySuccess(it) }
        return false
    }

    companion object {
        fun isTruthySuccess(element: JsonElement): Boolean {
            if (element.isJsonNull) return false
            if (!element.isJsonPrimitive) return false
            val p = element.asJsonPrimitive
            return when {
                p.isBoolean -> p.asBoolean
                // A number counts only when it equals 1, while dataAsBoolean treats any non-zero
                // number as true.
                p.isNumber -> p.asInt == 1
                p.isString -> {
                    val s = p.asString.trim()
                    s == "1" || s.equals("true", ignoreCase = true)
                }
                else -> false
            }
        }
    }

    /** 部分接口将布尔业务结果放在 data */
    fun dataAsBoolean(): Boolean? {
        val el = data ?: return null
        if (!el.isJsonPrimitive) return null
        val p = el.asJsonPrimitive
        return when {
            p.isBoolean -> p.asBoolean
            p.isNumber -> p.asInt != 0
            p.isString -> {
                val s = p.asString
                s == "1" || s.equals("true", ignoreCase = true)
            }
            else -> null
        }
    }
}
