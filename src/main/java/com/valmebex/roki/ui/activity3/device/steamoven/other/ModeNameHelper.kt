/*
 * Keeps one in-memory table from numeric mode codes to display names, shared by every caller of
 * this object. reSetModeName and reSetModeName2 rebuild the table from device configuration
 * entries and differ only in which functionCode they read. getModeName then looks names up, while
 * addModeName and clearModeName edit the table directly.
 */
package com.valmebex.roki.ui.activity3.device.steamoven.other

import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions
import com.elsaria.utils.JsonUtils

object ModeNameHelper {
    private val modeNameMap = HashMap<Int, String?>()

    /**
     * Returns null for any code that was not loaded, or that was dropped by a clear or a reset.
     */
    fun getModeName(modeCode: Int): String? {
        return modeNameMap[modeCode]
    }

    fun addModeName(modeCode: Int, modeName: String) {
        modeNameMap[modeCode] = modeName
    }

    fun clearModeName() {
        modeNameMap.clear()
    }

    /**
     * 从 ALLMODE 配置中读取模式编码与名称
     */
    fun reSetModeName(deviceConfigurationFunctions: List<DeviceConfigurationFunctions?>?) {
        // A null list returns before the clear, so the previous names stay; an empty list clears
        // the table and adds nothing.
        if (deviceConfigurationFunctions == null) return
        modeNameMap.clear()
        // Each child of "param" is keyed by the code as text, e.g. {"param":{"3":{"value":"X"}}}
        // stores 3 → "X". A non-numeric key makes toInt throw, which ends the whole loop in the
        // catch and keeps only the entries added so far.
        try {
            for (deviceConfigurationFunction in deviceConfigurationFunctions) {
                if (deviceConfigurationFunction != null && "ALLMODE" == deviceConfigurationFunction.functionCode) {
                    val jsonObject = JsonUtils.parseObject(deviceConfigurationFunction.functionParams)
                    val param = JsonUtils.getJsonObject(jsonObject, "param")
                    for (s in param.keySet()) {
                        val jsonObject1 = JsonUtils.getJsonObject(param, s)
                        if (jsonObject1 != null) {
                            val key = s.toInt()
                            val value = JsonUtils.getString(jsonObject1, "value")
                            addModeName(key, value)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Same steps and failure handling as reSetModeName, but only entries whose functionCode is
     * "model" are read.
     */
    fun reSetModeName2(deviceConfigurationFunctions: List<DeviceConfigurationFunctions?>?) {
        if (deviceConfigurationFunctions == null) return
        modeNameMap.clear()
        try {
            for (deviceConfigurationFunction in deviceConfigurationFunctions) {
                if (deviceConfigurationFunction != null && "model" == deviceConfigurationFunction.functionCode) {
                    val jsonObject = JsonUtils.parseObject(deviceConfigurationFunction.functionParams)
                    val param = JsonUtils.getJsonObject(jsonObject, "param")
                    for (s in param.keySet()) {
                        val jsonObject1 = JsonUtils.getJsonObject(param, s)
                        if (jsonObject1 != null) {
                            val key = s.toInt()
                            val value = JsonUtils.getString(jsonObject1, "value")
                            addModeName(key, value)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
