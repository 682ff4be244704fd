/*
 * Turns island push data into a CookingIslandState by trying several input shapes in a fixed
 * order. parseFromPush checks the extras map first, using an embedded JSON string and then flat
 * keys, and only then parses the content text. parseJson accepts a wrapped content-state or
 * cookingIslandState object, or a root object that carries phase. The optInt, optLong and
 * optDouble helpers turn absent or JSON-null keys into null. Unusable input ends in null rather
 * than an exception.
 */
package com.valmebex.roki.island

import android.text.TextUtils
import android.util.Log

import org.json.JSONObject

/**
 * 岛更新 / 岛 action → [CookingIslandState]。
 *
 * 支持三种数据形态，统一解析：
 *
 *  1. 包一层的 JSON：`{ "content-state": { ... } }` 或 `{ "cookingIslandState": { ... } }`
 *
 *  2. 扁平 extras：`{ "rokiIslandType": "cookingIsland", "deviceGuid": ..., "phase": ..., ... }`
 *
 *  3. 直接 JSON：`{ "deviceGuid":..., "phase":..., ... }`
 */
object CookingIslandStateParser {

    private const val TAG = "IslandStateParser"

    /**
     * 从任意数据容器解析。`content` 是完整文本；`extra` 是平键值。
     *
     * 解析顺序：先解析 extra 中内嵌的 JSON（cookingIslandState / content-state），
     * 再用 extra 的扁平键值，最后解析 `content`。
     */
    @JvmStatic
    fun parseFromPush(content: String?, extra: Map<String, String>?): CookingIslandState? {
        // Extras are checked before content, so when both carry a state, the extras win.
        if (extra != null) {
            val type = extra["rokiIslandType"]
            // When both keys are present, cookingIslandState is preferred over content-state.
            val cookingIslandJson = extra["cookingIslandState"] ?: extra["content-state"]
            // If the embedded JSON fails to parse or lacks a deviceGuid, parseJson returns null
            // and control falls through to the flat keys instead of returning.
            if ("cookingIsland" == type || !cookingIslandJson.isNullOrEmpty()) {
                parseJson(cookingIslandJson)?.let { return it }
            }
            // Only the presence of the keys is checked, so an empty deviceGuid value still
            // produces a state here.
            if (extra.containsKey("phase") && extra.containsKey("deviceGuid")) {
                return fromFlatMap(extra)
            }
        }
        // The content text is reached only when the extras produced nothing.
        if (!content.isNullOrEmpty()) {
            parseJson(content)?.let { return it }
        }
        return null
    }

    /**
     * 解析 JSON 文本。接受外包一层 content-state / cookingIslandState 的格式，也接受直接扁平 JSON。
     */
    @JvmStatic
    fun parseJson(raw: String?): CookingIslandState? {
        if (raw.isNullOrEmpty()) return null
        return try {
            val root = JSONObject(raw)
            // A wrapper counts only when its value is a JSONObject. A root such as
            // {"content-state":"{...}","phase":"x"} skips the string wrapper and is itself used as
            // the state.
            val stateObj = when {
                root.has("content-state") && root.opt("content-state") is JSONObject ->
                    root.getJSONObject("content-state")
                root.has("cookingIslandState") && root.opt("cookingIslandState") is JSONObject ->
                    root.getJSONObject("cookingIslandState")
                root.has("phase") -> root
                else -> null
            } ?: return null

            val deviceGuid = stateObj.optString("deviceGuid", "")
            // A state without a non-empty deviceGuid is rejected, which lets parseFromPush try its
            // next source.
            if (TextUtils.isEmpty(deviceGuid)) return null

            // optString gives "" for missing keys and takeIf turns "" into null, so missing and
            // empty text fields both end up null. categoryCode falls back to "RZKY" when absent.
            CookingIslandState(
                deviceGuid = deviceGuid,
                deviceName = stateObj.optString("deviceName", ""),
                categoryCode = stateObj.optString("categoryCode", "RZKY"),
                deviceImageUrl = stateObj.optString("deviceImageUrl").takeIf { it.isNotEmpty() },
                phase = stateObj.optString("phase").takeIf { it.isNotEmpty() },
                title = stateObj.optString("title").takeIf { it.isNotEmpty() },
                statusText = stateObj.optString("statusText").takeIf { it.isNotEmpty() },
                detailText = stateObj.optString("detailText").takeIf { it.isNotEmpty() },
                taskName = stateObj.optString("taskName").takeIf { it.isNotEmpty() },
                modeCode = optInt(stateObj, "modeCode"),
                workState = optInt(stateObj, "workState"),
                recipeId = optInt(stateObj, "recipeId"),
                currentTemperature = optInt(stateObj, "currentTemperature"),
                targetTemperature = optInt(stateObj, "targetTemperature"),
                durationSeconds = optInt(stateObj, "durationSeconds"),
                remainSeconds = optInt(stateObj, "remainSeconds"),
                etaEpochSeconds = optLong(stateObj, "etaEpochSeconds"),
                progress = optDouble(stateObj, "progress"),
                progressStyle = stateObj.optString("progressStyle").takeIf { it.isNotEmpty() },
                alarmCode = optInt(stateObj, "alarmCode"),
                alarmText = stateObj.optString("alarmText").takeIf { it.isNotEmpty() },
                showCompletionAnimation = if (stateObj.has("showCompletionAnimation"))
                    stateObj.optBoolean("showCompletionAnimation") else null
            )
        } catch (e: Exception) {
            // Malformed JSON or any other exception is logged as a warning and becomes null.
            Log.w(TAG, "parseJson fail: " + e.message)
            null
        }
    }

    /**
     * Only the listed keys are read, so fields such as modeCode, the temperatures and the alarm
     * fields are left at whatever the constructor supplies. Numeric text that does not parse, such
     * as remainSeconds "12s", becomes null.
     */
    private fun fromFlatMap(extras: Map<String, String>): CookingIslandState {
        return CookingIslandState(
            deviceGuid = extras["deviceGuid"] ?: "",
            deviceName = extras["deviceName"] ?: "",
            phase = extras["phase"],
            title = extras["title"],
            statusText = extras["statusText"],
            detailText = extras["detailText"],
            taskName = extras["taskName"],
            progressStyle = extras["progressStyle"],
            remainSeconds = extras["remainSeconds"]?.toIntOrNull(),
            durationSeconds = extras["durationSeconds"]?.toIntOrNull(),
            progress = extras["progress"]?.toDoubleOrNull()
        )
    }

    private fun optInt(obj: JSONObject, key: String): Int? {
        // Absent keys and explicit JSON null both give null rather than 0.
        if (!obj.has(key) || obj.isNull(key)) return null
        return try {
            obj.getInt(key)
        } catch (e: Exception) {
            // A value that getInt cannot read falls back to parsing its string form. Text such as
            // "abc" therefore ends as null.
            obj.optString(key).toIntOrNull()
        }
    }

    private fun optLong(obj: JSONObject, key: String): Long? {
        // Same rules as optInt, for Long values such as epoch seconds.
        if (!obj.has(key) || obj.isNull(key)) return null
        return try {
            obj.getLong(key)
        } catch (e: Exception) {
            obj.optString(key).toLongOrNull()
        }
    }

    private fun optDouble(obj: JSONObject, key: String): Double? {
        // Same rules as optInt, for fractional values such as progress.
        if (!obj.has(key) || obj.isNull(key)) return null
        return try {
            obj.getDouble(key)
        } catch (e: Exception) {
            obj.optString(key).toDoubleOrNull()
        }
    }
}
