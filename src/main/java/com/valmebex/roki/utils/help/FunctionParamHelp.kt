/*
 * Keeps a per-dt cache of device configuration functions, restricted to the local cookbook
 * entries, and answers whether a recipe may start work with the door open.
 * setDeviceConfigurationFunctions must be called for a dt before canOpenDoorForWork can return
 * true for it.
 */
package com.valmebex.roki.utils.help

import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions
import org.json.JSONObject

object FunctionParamHelp {

    //key = dt
    private val configByDt = mutableMapOf<String, List<DeviceConfigurationFunctions>>()

    @JvmStatic
    fun setDeviceConfigurationFunctions(
        dtKey: String,
        orderFun: List<DeviceConfigurationFunctions>
    ) {
        if (dtKey.isBlank())
            return
        // Only the local cookbook entries are kept
        val data = orderFun.filter { it.functionCode == "localCookbook" || it.functionCode == "localCookbookRight" }
        // An empty result leaves any earlier entry for this key unchanged.
        if (data.isEmpty())
            return
        configByDt[dtKey] = data
    }

    /**
     * 是否允许直接开门工作
     */
    @JvmStatic
    fun canOpenDoorForWork(recipeId: Int, dtKey: String?): Boolean {
        if (recipeId == 0 || dtKey.isNullOrBlank()) return false
        val configFunList = configByDt[dtKey] ?: return false
        // Only the first cookbook entry found is used, so a second one stored for the same dt is
        // never searched.
        val functions =
            configFunList.find { it.functionCode == "localCookbook" || it.functionCode == "localCookbookRight" }
        val localCookbook =
            functions?.subView?.subViewModelMap?.subViewModelMapSubView?.deviceConfigurationFunctions
                ?: return false
        // Flattens one nesting level: children without their own sub-functions are dropped.
        val list =
            localCookbook.filter { it.subView?.subViewModelMap?.subViewModelMapSubView?.deviceConfigurationFunctions.isNullOrEmpty() == false }
                .flatMap {
                    (it.subView!!.subViewModelMap!!.subViewModelMapSubView!!.deviceConfigurationFunctions!!)
                }

        val function = list.find {
            // If an entry's params lack model.value, JSONObject throws JSONException instead of
            // skipping that entry.
            recipeId == JSONObject(it.functionParams).getJSONObject("model").getInt("value")
        } ?: return false
        // 判断是否允许开门
        val json = JSONObject(function.functionParams)
        // {"canOpenDoorForWork":1} gives true; a missing key or 0 gives false.
        return (json.has("canOpenDoorForWork")) && json.getInt("canOpenDoorForWork") == 1
    }


}
