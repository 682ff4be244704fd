/*
 * Lookup and filter helpers over lists of recipes, cook steps, devices, platform codes and
 * configuration functions. Most return the index or a field of the first match, giving -1 (from
 * indexOfFirst) or null when nothing matches. The curve-id lookups instead fall back to the
 * recipe's curveCookbookDto id. No state is kept between calls, and arguments are only read,
 * except removeKuaiju, which edits its list in place. Several step checks treat a code equal to
 * "cookbookFnc41" or "41" as the 快烹 module.
 */
package com.valmebex.roki.utils.help

import com.blankj.utilcode.util.StringUtils
import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions
import com.elsaria.plat.pojos.device.IDevice
import com.valmebex.common.io.cloud.Reponses
import com.valmebex.common.paramCode
import com.valmebex.common.pojos.AIRecRecipe
import com.valmebex.common.pojos.CookStep
import com.valmebex.common.pojos.CookStepDetails
import com.valmebex.common.pojos.PlatformCode
import com.valmebex.common.pojos.Recipe
import com.valmebex.common.pojos.RecipeCurverBean
import com.valmebex.common.pojos.device.Pot.Pot
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove
import com.valmebex.roki.db.model.RecipeStepBean

object ListHelp {
    /**
     * 找到满足条件的下标
     */
    @JvmStatic
    fun getIdFindIndex(list: List<Recipe>, id: Long): Int =
        list.indexOfFirst { it.id == id}

    /**
     * 找到满足条件的下标
     */
    @JvmStatic
    fun getAIRecRecipeIdFindIndex(list: List<AIRecRecipe>, id: Long): Int =
        list.indexOfFirst { it.id == id}

    /**
     * 步骤中是否包含此设备
     */
    @JvmStatic
    fun isCookStepsContainsPlatformCodeByDp(list: List<CookStep>, iDevice: IDevice): Boolean =
        list.flatMap { it.params }.filter { it.deviceCategory == iDevice.dc }
            .any { it.platCode == iDevice.dp }

    /**
     * 找到字符串的下标
     */
    @JvmStatic
    fun getFindIndex(list: List<String>, string: String): Int = list.indexOfFirst { it == string }

    /**
     * 平台码对应的曲线id
     */
    @JvmStatic
    fun getCurveIdFindList(
        recipe: Recipe,
        platformCode: String,
        iDevice: IDevice
    ): Long {
        // Starts from the caller's platform code, which is used unchanged for every device that is
        // not an integrated stove.
        var dp = platformCode
        // For any AbsIntegratedStove, the passed platformCode is ignored. For example, "ABC01"
        // becomes "RQZ07" before matching.
        if(iDevice is AbsIntegratedStove){
            dp = "RQZ07"
        }
        // The first curve whose platformCodes contains dp wins. If no curve matches, the recipe's
        // default curveCookbookDto id is returned.
        val curveCookbookId =
            recipe.curveCookbookList.firstOrNull { it.platformCodes.contains(dp) }?.curveCookbookId
                ?: recipe.curveCookbookDto.curveCookbookId
        return curveCookbookId
    }

    /**
     * R0005设备中平台码对应的曲线id
     */
    @JvmStatic
    fun getCurveIdFindList(recipe: Recipe, platformCode: String, iDevice: IDevice, mPot: Pot): Long {
        // Only curves whose deviceGuid contains "R0005" are searched. A null curveCookbookList
        // becomes an empty list, so the lookup falls through to the default id.
        val list: List<RecipeCurverBean> =
            recipe.curveCookbookList?.filter { it.deviceGuid.contains("R0005") } ?: emptyList()
        // Same substitution as the three-argument overload: integrated stoves always match on
        // "RQZ07".
        var dp = platformCode
        if(iDevice is AbsIntegratedStove){
            dp = "RQZ07"
        }
        // The first match within the R0005 subset wins; otherwise the recipe's default curve id is
        // used.
        val curveCookbookId =
            list.firstOrNull { it.platformCodes.contains(dp) }?.curveCookbookId
                ?: recipe.curveCookbookDto.curveCookbookId
        return curveCookbookId
    }
    /**
     * 电磁灶对应的曲线id
     */
    @JvmStatic
    fun getCurveIdFindList(recipe: Recipe): Long {
        // Picks the first curve whose name contains 电磁. A null list or no such name yields
        // curveCookbookDto's id.
        return recipe.curveCookbookList?.firstOrNull { it.name.contains("电磁") }?.curveCookbookId
            ?: recipe.curveCookbookDto.curveCookbookId
    }


    /**
     * 找到平台码为ZKY00的项
     */
    @JvmStatic
    fun findPlatformCode(list: List<PlatformCode>): PlatformCode? =
        list.firstOrNull { it: PlatformCode -> it.platCode == "ZKY00" }

    /**
     * 所有设备的DT
     */
    @JvmStatic
    fun getAllDeviceDt(list: List<IDevice>): List<String> = list.map { it.dt }.distinct()

    /**
     * 设备排序
     */
    @JvmStatic
    fun getSortAfterDeviceList(list: List<IDevice>): List<IDevice> =
        list.sortedWith(compareBy({ it.isDeviceSupportRecipe }, { it.isConnected },
            { it.getisCurveSupport() })).reversed()

    /**
     * 模式参数的名称是否为空
     */
    @JvmStatic
    fun isConfigModeCookStepEmpty(list: List<paramCode>): Boolean {
        // Takes the first parameter whose code is any of the three mode codes, in list order, not
        // in the order of the codes.
        val paramCode =
            list.firstOrNull { it.code == "OvenSteamMode" || it.code == "OvenMode" || it.code == "SteamMode" }
        // blankj StringUtils.isEmpty is true for null or zero-length text. So the result is also
        // true when no mode parameter exists at all.
        return StringUtils.isEmpty(paramCode?.valueName)
    }

    /**
     * 从平台对应表中找到对应的子分类码
     */
    @JvmStatic
    fun findRJCZSubCategoryCode(
        list: List<PlatformCode>,
        absIntegratedStove: AbsIntegratedStove,
    ): String? =
        list.firstOrNull { it.deviceCategory == absIntegratedStove.dc }?.subCategoryCode


    /**
     * 找到对应的平台码对应下面的paramsCode的模式值
     */
    @JvmStatic
    fun findRJCZSubCategoryModeCode(
        list: List<PlatformCode>,
        absIntegratedStove: AbsIntegratedStove,
    ): Int {
        // Both the device category and the platform code must match the stove. A match on category
        // alone is not enough.
        val logi: PlatformCode? =
            list.firstOrNull { it.deviceCategory == absIntegratedStove.dc && it.platCode == absIntegratedStove.dp }
        // Yields 0 when there is no matching platform code, no params, or no OvenSteamMode entry.
        // A real mode value of 0 looks the same.
        var code: Int =
            logi?.params?.firstOrNull { it.code == "OvenSteamMode" }?.value ?: 0
        return code
    }

    /**
     * 获取左面配置
     */
    @JvmStatic
    fun findLeftStoveConfig(list: List<DeviceConfigurationFunctions>)
            : DeviceConfigurationFunctions? =
        list.firstOrNull { it.functionCode == "leftHeadStatue" }

    /**
     * 获取右面配置
     */
    @JvmStatic
    fun findRightStoveConfig(list: List<DeviceConfigurationFunctions>)
            : DeviceConfigurationFunctions? =
        list.firstOrNull { it.functionCode == "rightHeadStatue" }

    /**
     * 步骤列表里是否有快烹模块
     */
    @JvmStatic
    fun containsKuaiju(list: List<RecipeStepBean>): Boolean {
        // True if any step anywhere in the list is the quick-cook module.
        return list.any { it.function_code == "cookbookFnc41" || it.function_code == "41" }
    }

    /**
     * 第一步是否是快烹模块
     */
    @JvmStatic
    fun firstIndexIsKuaiju(list: List<Reponses.saveMultiRecipeList>): Boolean {
        // indexOfFirst returns -1 on an empty list or when there is no match, so only a match at
        // position 0 gives true.
        return list.indexOfFirst { it.modelCode == "cookbookFnc41" || it.modelCode == "41" } == 0

    }

    /**
     * 第二步是否是快烹模块
     */
    @JvmStatic
    fun secendIndexIsKuaiju(list: List<RecipeStepBean>): Boolean {
        // True only when the first match sits at index 1. A match at index 0 gives false even if
        // index 1 also matches.
        return list.indexOfFirst { it.function_code == "cookbookFnc41" || it.function_code == "41" } == 1

    }

    /**
     * 删除快烹
     */
    @JvmStatic
    fun removeKuaiju(list: MutableList<DeviceConfigurationFunctions>)
            : List<DeviceConfigurationFunctions> {
        // Mutates the caller's list. Only "cookbookFnc41" is removed here, not "41".
        list.removeIf { it.functionCode == "cookbookFnc41" }
        // Returns the same list instance that was passed in, now shortened.
        return list
    }

    /**
     * 获取收藏的曲线id
     */
    @JvmStatic
    fun getMyFavouriteCurveId(
        list: List<com.elsaria.plat.io.cloud.Reponses.PotPCookBean.DatasDTO>,
        orderNo: Int
    ): Long? =
        list.firstOrNull { it.orderNo == orderNo }?.curveCookbookId

    /**
     * 功能码
     */
    @JvmStatic
    fun getFunctionParams(
        mDeviceConfigurationFunctions: List<DeviceConfigurationFunctions>,
        functionCode: String,
    ): DeviceConfigurationFunctions? =
        mDeviceConfigurationFunctions.firstOrNull { it.functionCode == functionCode }

    /**
     * 根据type获取DeviceIDs
     */
    @JvmStatic
    fun getDeviceIdsCommaByType(list: List<IDevice>, deviceType: String): String =
        list.filter { it.guid.guid.contains(deviceType) }.joinToString(",") { it.guid.guid }

    /**
     * 获取SSE设备的DeviceIDs，逗号分隔
     */
    @JvmStatic
    fun getDeviceIdsCommaByType(list: List<IDevice>): String {
        // Joins the guids with commas, for example ["a","b"] gives "a,b", and an empty selection
        // gives "".
        val sseDeviceListIds = getSseDeviceListIds(list)
        return sseDeviceListIds.joinToString(",")
    }

    /**
     * 获取SSE设备集合
     */
    @JvmStatic
    fun getSseDeviceListIds(list: List<IDevice>): List<String> {
        // Keeps devices flagged as IoT SSE or low power, in their original order, and returns
        // their guid strings.
        return list.filter { it.isIotSseDevice || it.isLowPower }.map { it.guid.guid }
    }

    /**
     * 获取物联网设备Dt
     */
    @JvmStatic
    fun getIotDeviceDtList(list: List<IDevice>?): List<String>? {
        // A null input list gives null rather than an empty list. Callers must handle both cases.
        return list?.filter { it.isIotSseDevice || it.isLowPower }?.map { it.dt }
    }

    /**
     * 是否有此步
     */
    @JvmStatic
    fun hasStep(list: List<CookStepDetails>?, step: Int): CookStepDetails? =
        list?.firstOrNull { it.stepNo == step + 1 }

}
