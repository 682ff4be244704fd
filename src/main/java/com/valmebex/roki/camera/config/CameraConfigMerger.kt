package com.valmebex.roki.camera.config

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * 将 ConfigJSON 合并到已解析的场景 Config 上。
 * 规则：override 中有值的字段覆盖 base，无值的保持 base。
 */
object CameraConfigMerger {

    private val gson = Gson()

    /**
     * 将 override JSON 合并到 base Config 上，返回新的 Config 实例。
     *
     * @param base  场景归类默认的 Config
     * @param overrideJson 覆盖用的 ConfigJSON（字段可能不全）
     */
    fun merge(base: CameraConfig, overrideJson: String?): CameraConfig {
        if (overrideJson.isNullOrBlank()) return base

        val baseObj = JsonParser.parseString(gson.toJson(base)).asJsonObject
        // Malformed JSON or a top level that is not an object throws here.
        val overrideObj = JsonParser.parseString(overrideJson).asJsonObject

        deepMerge(baseObj, overrideObj)

        return gson.fromJson(baseObj, CameraConfig::class.java)
    }

    /**
     * 将 override CameraConfig 合并到 base Config 上。
     */
    fun merge(base: CameraConfig, override: CameraConfig?): CameraConfig {
        if (override == null) return base
        // Gson writes every non-null field of override, so the fields still equal to a default
        // CameraConfig are dropped first and keep the values in base.
        val overrideObj = gson.toJsonTree(override).asJsonObject
        dropDefaults(overrideObj, gson.toJsonTree(CameraConfig()).asJsonObject)
        return merge(base, overrideObj.toString())
    }

    /** 删除 override 中与默认值相同的字段，嵌套对象递归处理。 */
    private fun dropDefaults(override: JsonObject, defaults: JsonObject) {
        for (key in override.keySet().toList()) {
            val value = override[key]
            if (value.isJsonObject && defaults.has(key) && defaults[key].isJsonObject) {
                dropDefaults(value.asJsonObject, defaults.getAsJsonObject(key))
            } else if (value == defaults[key]) {
                override.remove(key)
            }
        }
    }

    /** 递归 JsonObject 合并：override 中有的字段覆盖 base 同名字段。 */
    private fun deepMerge(base: JsonObject, override: JsonObject) {
        for ((key, value) in override.entrySet()) {
            // Only an object merged into an object recurses; arrays and primitives are replaced
            // whole, e.g. base [a,b] with override [c] gives [c].
            if (value.isJsonObject && base.has(key) && base[key].isJsonObject) {
                // 嵌套对象递归合并
                deepMerge(base.getAsJsonObject(key), value.asJsonObject)
            } else {
                // 叶子节点或数组：override 直接覆盖
                base.add(key, value)
            }
        }
    }
}
