/*
 * Reads and rewrites device capability configuration JSON strings, both for display text and for
 * saving new defaults. The lookup functions parse the string and find an entry by number or mode.
 * They return "" for null or empty input and null when nothing matches.
 * modifySteameOvenOneDefaultSetTempAndTime parses functionParams and writes new values into
 * whichever default keys exist under "param", clamping several of them to their matching range
 * sections. It then serialises the tree back into the same entity. The microwave helpers edit
 * objects inside that same parsed param tree, so their changes are carried into the saved string.
 */
package com.valmebex.roki.jetpack.ui.homedevice.help

import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions
import com.valmebex.common.pojos.device.integratedStove.SteamOvenSteamEnum
import com.valmebex.roki.ui.page.device.integratedStove.SteamOvenHelper
import org.json.JSONObject

/**
 * 根据 能力配置中 模式的参数配置  根据编号 获取 对应的值 - 用于模式文本的显示
 * functionParams  传递过来的json 字符串
 * number 模式对应的编号
 */
fun getModeValueByNumber(functionParams:String?,number:Int?): String? {
    var result  = getValueByNumberFromParams(functionParams, number)
    // The safe call passes a null lookup result through unchanged, so the lookup's split between
    // "" for empty input and null for no match is kept.
    result = result?.replace("\n","")
    //去掉模式文本中的换行符
    return result
}

/**
 * 根据 能力配置中 菜谱的参数配置  根据编号 获取 对应的值 - 用于菜谱文本的显示
 * functionParams  传递过来的json 字符串
 * number 模式对应的编号
 */
fun getRecipeValueByNumber(functionParams:String?,number:Int?):String?{
    // Unlike the mode variant, the value is returned as stored, line breaks included.
    return getValueByNumberFromParams(functionParams, number)
}

/**
 * 公共方法：根据能力配置中的number参数获取对应的value值
 */
private fun getValueByNumberFromParams(functionParams: String?, number: Int?): String? {
    // Empty or null input gives "" rather than null, which callers can tell apart from a missing
    // entry.
    if (functionParams.isNullOrEmpty()) return ""

    val strJson = functionParams
    // A null number gives null; it is checked after the empty-input case, so empty input returns
    // "" even with a null number.
    if (number == null) return null

    val type = object : TypeToken<Map<String, Any>>() {}.type
    // Map keys are JSON member names, so the number is matched as text: number 3 reads the entry
    // named "3", either under "param" or, when there is no "param" map, at the top level.
    val map: Map<String, Any> = GsonUtils.fromJson(strJson, type) ?: return null

    // 获取嵌套的param对象
    val paramMap = map["param"] as? Map<String, Any> ?: map

    // 获取对应number的对象
    val target = paramMap[number.toString()] as? Map<String, Any> ?: return null

    // 提取value字段
    return target["value"] as? String
}

// ================================================= 洗碗机 ================================================================

/**
 * 根据mode 获取对应的name 用于建议
 * @param jsonString 配置参数
 * @param targetMode 编号
 * @return 对应的name
 */
fun getAuxNameByModeAbsDishWasher(jsonString: String?, targetMode: Int? = 0): String? {
    // Scans "modes" in order and returns the name of the first entry whose mode equals targetMode.
    // No match gives null, while empty input or any JSON error gives "". A null targetMode never
    // equals an int mode, so it yields null.
    return try {
        if (jsonString.isNullOrEmpty()) return ""

        val jsonObject = JSONObject(jsonString)
        // getJSONArray throws when "modes" is absent, and the catch turns that into "".
        val modesArray = jsonObject.getJSONArray("modes")

        (0 until modesArray.length())
            .asSequence()
            .map { modesArray.getJSONObject(it) }
            .firstOrNull { it.getInt("mode") == targetMode }
            ?.getString("name")
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}


/**
 * 根据mode 获取对应的name
 * @param jsonString 配置参数
 * @param targetMode 编号
 * @return 对应的name
 */
fun getNameByModeAbsDishWasher(jsonString: String?,  targetMode: Int? = 0): String? {
    // Same lookup as the aux variant: first matching "modes" entry by mode, null when none
    // matches, "" on empty input or any parse error.
    return try {
        if (jsonString.isNullOrEmpty()) return ""

        val jsonObject = JSONObject(jsonString)
        val modesArray = jsonObject.getJSONArray("modes")

        (0 until modesArray.length())
            .asSequence()
            .map { modesArray.getJSONObject(it) }
            .firstOrNull { it.getInt("mode") == targetMode }
            ?.getString("name")
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

/**
 * 获取洗碗机 对应编号的子模式名称
 * @param jsonString 配置参数
 * @param targetMode 编号
 * @return 对应的name
 */
fun getNameBySubModeAbsDishWasher(jsonString: String?, targetMode: Int? = 0): String? {
    return try {
        if (jsonString.isNullOrEmpty()) return ""

        // Unlike the modes lookups, a missing or non-array "subModes" returns "" directly instead
        // of through the catch.
        val modesArray = JSONObject(jsonString).optJSONArray("subModes") ?: return ""

        (0 until modesArray.length())
            .asSequence()
            .map { modesArray.getJSONObject(it) }
            .firstOrNull { it.getInt("mode") == targetMode }
            ?.getString("name")
    } catch (e: Exception) {
        // Any scanned entry without an int "mode" makes getInt throw, so the whole call returns ""
        // even if a later entry would match.
        e.printStackTrace()
        ""
    }
}

private fun optJsonObject(json: JSONObject, key: String): JSONObject? {
    // Gives null for an absent key or an explicit JSON null, so callers can chain with ?:. A
    // present non-object value still makes getJSONObject throw.
    return if (json.has(key) && !json.isNull(key)) json.getJSONObject(key) else null
}

/**
 * 微烤功率档位：优先取 param 顶层以档位为 key 的对象，无则回退 setMicrowavePower.powerConfig。
 */
private fun findMicrowavePowerLevelObject(param: JSONObject, powerRange: Int): JSONObject? {
    // The level is matched by its decimal text, so powerRange 2 looks for a key named "2" in both
    // places.
    val key = powerRange.toString()
    return optJsonObject(param, key)
        ?: optJsonObject(param, "setMicrowavePower")?.let { setMicro ->
            optJsonObject(setMicro, "powerConfig")?.let { cfg -> optJsonObject(cfg, key) }
        }
}

/**
 * The minute field is read from defaultSetMinTime, else defaultSetTime. The seconds field is read
 * from defaultSetSecondTime, else defaultSetSecTime. Edits happen in place on the level object
 * taken from the caller's tree.
 */
private fun applyMicrowaveHistoryDefaultTime(powerLevel: JSONObject, powerTimeSecond: Int) {
    val minuteObj = optJsonObject(powerLevel, "defaultSetMinTime") ?: optJsonObject(powerLevel, "defaultSetTime")
    val secondObj = optJsonObject(powerLevel, "defaultSetSecondTime") ?: optJsonObject(powerLevel, "defaultSetSecTime")
    if (secondObj != null) {
        // With a seconds field the time is split exactly: 150 s gives 2 minutes and 30 seconds. A
        // missing minute field just skips the minute part.
        minuteObj?.put("value", powerTimeSecond / 60)
        secondObj.put("value", powerTimeSecond % 60)
    } else {
        // 无秒字段时按分钟向上取整
        val minutes = if (powerTimeSecond <= 0) 0 else (powerTimeSecond + 59) / 60
        // For example, 61 s becomes 2 minutes, 60 s stays 1, and zero or negative time writes 0.
        minuteObj?.put("value", minutes)
    }
}

/** param 下 setSteam 含 title 时，用蒸汽档位文案回显；否则返回档位数值 */
fun resolveHistoryDefaultSetSteam(
    functionParams: String?,
    vaporize: Int,
    dt: String? = null,
    mode: Int = 0
): String {
    return try {
        // A null functionParams is parsed as an empty object with no param, so the number text is
        // returned. Malformed JSON falls back the same way through the catch.
        val root = JSONObject(functionParams ?: "{}")
        val param = root.optJSONObject("param") ?: return vaporize.toString()
        val setSteamObj = param.optJSONObject("setSteam") ?: return vaporize.toString()
        // Only the presence of title matters, not its value. The enum's text wins, and
        // SteamOvenHelper is asked only when the enum has no match for vaporize.
        if (setSteamObj.has("title")) {
            SteamOvenSteamEnum
                .match(vaporize)
                ?.value
                ?: SteamOvenHelper.getSteamLevelDisplay(vaporize, dt, mode)
        } else {
            vaporize.toString()
        }
    } catch (_: Exception) {
        vaporize.toString()
    }
}

/**
 * 将 value 夹到 param[sectionKey].value 给出的 [min, max] 区间内；
 * 若配置了步进（第三个元素且大于 1），则按步进从 min 向下对齐，超出 max 时取 max。
 */
private fun clampToSectionRange(param: JSONObject, sectionKey: String, value: Int): Int {
    // A missing section, a missing value array or fewer than two entries leave the value
    // untouched.
    val sec = param.optJSONObject(sectionKey) ?: return value
    val arr = sec.optJSONArray("value") ?: return value
    if (arr.length() < 2) return value
    val min = arr.getInt(0)
    val max = arr.getInt(1)
    // A zero or negative step is raised to 1, which means no alignment.
    val step = if (arr.length() > 2) arr.getInt(2).coerceAtLeast(1) else 1
    val v = value.coerceIn(min, max)
    return if (step > 1) {
        // Integer division rounds down to the step grid from min. With min 30, max 230 and step 5,
        // a value of 47 gives 30 + 3 * 5 = 45, and 233 is first clamped to 230, which stays 230.
        val aligned = min + ((v - min) / step) * step
        aligned.coerceIn(min, max)
    } else {
        v
    }
}
/**
 * 修改蒸箱云端默认配置
 * @param deviceConfigurationFunctions 能力配置实体类
 * @param newDefTemp 默认 温度 或者 上管默认温度
 * @param newDefDownTemp 下管默认温度
 * @param newDefTime 默认时间
 * @param newDefaultSetSteam 默认蒸汽档
 * @param powerRange 默认微波档位
 * @param powerTimeSecond 默认微波时间（秒）
 * @param stageOneWeight 当前阶段重量
 * @return DeviceConfigurationFunctions
 */
fun modifySteameOvenOneDefaultSetTempAndTime(
    deviceConfigurationFunctions: DeviceConfigurationFunctions,
    newDefTemp: Int,
    newDefDownTemp: Int,
    newDefTime: Int,
    newDefaultSetSteam: String,
    powerRange: Int,
    powerTimeSecond: Int,  //单位是秒
    stageOneWeight: Int = 0,
): DeviceConfigurationFunctions {
    // 1. 将functionParams字符串解析为JSONObject
    val jsonObject = JSONObject(deviceConfigurationFunctions.functionParams)

    // 2. 获取param对象（核心数据容器）
    val paramObject = jsonObject.getJSONObject("param")

    // 3. 修改defaultSetTemp的value
    if (paramObject.has("defaultSetTemp")) {
        val tempObject = paramObject.getJSONObject("defaultSetTemp")
        // Temperature and time defaults are written as given, with no range check, unlike the
        // sectioned keys below.
        tempObject.put("value", newDefTemp)
        paramObject.put("defaultSetTemp", tempObject)
    }

    // 4. 修改defaultSetTime的value
    if (paramObject.has("defaultSetTime")) {
        val timeObject = paramObject.getJSONObject("defaultSetTime")
        timeObject.put("value", newDefTime)
        paramObject.put("defaultSetTime", timeObject)
    }

    // 4b. 分段模式：回显与可选范围一致
    if (paramObject.has("upTempDefault")) {
        val upDef = paramObject.getJSONObject("upTempDefault")
        // The up value comes from newDefTemp clamped to the upTemp range, so it can differ from
        // defaultSetTemp when newDefTemp lies outside that range.
        upDef.put("value", clampToSectionRange(paramObject, "upTemp", newDefTemp))
        paramObject.put("upTempDefault", upDef)
    }
    if (paramObject.has("downTempDefault")) {
        val downDef = paramObject.getJSONObject("downTempDefault")
        downDef.put("value", clampToSectionRange(paramObject, "downTemp", newDefDownTemp))
        paramObject.put("downTempDefault", downDef)
    }

    // 4c. 分区模式：defaultSetTopTemp / defaultSetBottomTemp（与 setTopTemp / setBottomTemp 区间对齐）
    if (paramObject.has("defaultSetTopTemp")) {
        val t = paramObject.getJSONObject("defaultSetTopTemp")
        t.put("value", clampToSectionRange(paramObject, "setTopTemp", newDefTemp))
        paramObject.put("defaultSetTopTemp", t)
    }
    if (paramObject.has("defaultSetBottomTemp")) {
        val b = paramObject.getJSONObject("defaultSetBottomTemp")
        // Bottom and down values come from newDefDownTemp, while top and up values come from
        // newDefTemp.
        b.put("value", clampToSectionRange(paramObject, "setBottomTemp", newDefDownTemp))
        paramObject.put("defaultSetBottomTemp", b)
    }

    // 5. 修改defaultSetSteam的value（字符串值直接替换）
    if (paramObject.has("defaultSetSteam")) {
        val steamObject = paramObject.getJSONObject("defaultSetSteam")
        // Stored as a string, so it holds whatever text or digits the caller passes.
        steamObject.put("value", newDefaultSetSteam)
        paramObject.put("defaultSetSteam", steamObject)
    }

    // 6. 修改 defaultMicrowavePower / defaultSetPower，并同步更新对应档位下默认微波时间
    val hasDefaultMicrowavePower = paramObject.has("defaultMicrowavePower")
    if (hasDefaultMicrowavePower) {
        val mpObject = paramObject.getJSONObject("defaultMicrowavePower")
        mpObject.put("value", powerRange)
        paramObject.put("defaultMicrowavePower", mpObject)
        // If no level object exists for powerRange, only the power value changes and the default
        // time is left as it was. When both power keys exist, the same level is written twice with
        // the same values.
        findMicrowavePowerLevelObject(paramObject, powerRange)?.let { powerLevel ->
            applyMicrowaveHistoryDefaultTime(powerLevel, powerTimeSecond)
        }
    }
    if (paramObject.has("defaultSetPower")) {
        val pwObject = paramObject.getJSONObject("defaultSetPower")
        pwObject.put("value", powerRange)
        paramObject.put("defaultSetPower", pwObject)
        findMicrowavePowerLevelObject(paramObject, powerRange)?.let { powerLevel ->
            applyMicrowaveHistoryDefaultTime(powerLevel, powerTimeSecond)
        }
    }

    // 6b. defaultSetWeight 随 setWeight 区间夹紧/步进校正
    if (paramObject.has("defaultSetWeight") && paramObject.has("setWeight")) {
        // Weight changes only when setWeight also exists. The default stageOneWeight of 0 clamps
        // up to the range minimum; for example, a range of [100, 2000] gives 100.
        val dw = paramObject.getJSONObject("defaultSetWeight")
        dw.put("value", clampToSectionRange(paramObject, "setWeight", stageOneWeight))
        paramObject.put("defaultSetWeight", dw)
    }

    // 7. 重新组装最终JSON（保持原有外层结构）
    jsonObject.put("param", paramObject)

    // 8. 返回更新后的实体类（仅修改functionParams字段）
    deviceConfigurationFunctions.functionParams = jsonObject.toString()
    // The same entity instance is mutated and returned. A missing or malformed functionParams or
    // "param" throws out of this function, since nothing here catches it.
    return deviceConfigurationFunctions
}
