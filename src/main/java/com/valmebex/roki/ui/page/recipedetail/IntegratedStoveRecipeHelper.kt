/*
 * Decides whether an integrated stove needs a left or right cavity choice before following a
 * recipe, tests whether a cavity is busy, and gates dispatch of a recipe step.
 * runWithCavitySelectionIfNeeded stores the chosen side on the stove through applyCavityCategory
 * before running onReady, so code that later reads the stove's active side or category depends on
 * that call. The left/right conflict rule itself belongs to the stove; this helper only supplies
 * the mode and temperature.
 */
package com.valmebex.roki.ui.page.recipedetail

import android.app.Activity
import com.valmebex.common.pojos.CookStep
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove.CurrentPageShowSteamOneLeftOrRight
import com.valmebex.common.util.DeviceUtils
import com.valmebex.roki.ui.RecipeUtil
import com.valmebex.roki.ui.dialog.IntegratedStoveCavitySelectDialog

/**
 * 集成灶菜谱跟做
 *
 * - 双腔机型（[DeviceUtils.is9BF55]）：菜谱跟做先选左右腔（[40] 为右腔，其余为左腔），
 *   下发前由 [validateDualCavityMutexForRecipeStep] 校验左右腔互斥。
 * - 其它机型：蒸烤腔（[38]），直接下发。
 */
object IntegratedStoveRecipeHelper {

    /** 按顺序取首个 >0 的温度参数 */
    private val RECIPE_TEMP_PARAM_KEYS = arrayOf(
        "OvenSteamTemp", "OvenSteamUp",
        "OvenTemp", "SteamTemp")

    @JvmStatic
    fun needsCavitySelection(stove: AbsIntegratedStove): Boolean =
        DeviceUtils.is9BF55(stove.id)

    /**
     * Dual-cavity models read the given side's state; other models ignore side and use the
     * stove-wide workState.
     */
    @JvmStatic
    fun isCavityBusy(stove: AbsIntegratedStove,
                     side: CurrentPageShowSteamOneLeftOrRight): Boolean {
        val state = if (needsCavitySelection(stove))
            stove.getWorkStateForSide(side)
        else
            stove.workState
        // 工作状态 0 / 6 / 7 视为空闲，可跟做
        return state.toInt() != 0 && state.toInt() != 6 && state.toInt() != 7
    }

    /**
     * Checks the side stored on the stove, not one passed in by the caller.
     */
    @JvmStatic
    fun isActiveCavityBusy(stove: AbsIntegratedStove): Boolean =
        isCavityBusy(stove, stove.mCurrentPageShowLeftOrRight)

    /** 双腔机型按菜谱步骤的模式与温度校验左右腔互斥；其它机型直接通过 */
    @JvmStatic
    fun validateDualCavityMutexForRecipeStep(
            stove: AbsIntegratedStove, cookStep: CookStep?): Boolean {
        // A null step is let through instead of being rejected.
        if (!needsCavitySelection(stove) || cookStep == null) {
            return true
        }
        val steamMode = RecipeCookUtils.getOvenSteamMode(stove, cookStep)
        val temp = resolveRecipeDispatchTemp(stove, cookStep)
        // steamMode is asserted non-null, so a step that yields no mode throws here instead of
        // returning false.
        return stove.validateDualCavityMutexForCurve(steamMode!!, temp)
    }

    /**
     * Walks the keys in order and returns the first positive value as a Short; for example,
     * OvenSteamTemp 0 and OvenTemp 180 give 180. Missing params, or no positive value, give 0.
     */
    private fun resolveRecipeDispatchTemp(
            stove: AbsIntegratedStove, cookStep: CookStep): Short {
        val params = RecipeUtil.getRecipeStepParamByDP(cookStep, stove) ?: return 0
        for (key in RECIPE_TEMP_PARAM_KEYS) {
            val v = params[key]?.value?.takeIf { it > 0 }
            if (v != null) {
                return v.toShort()
            }
        }
        return 0
    }

    /** 双腔选腔后执行；单腔直接执行 */
    @JvmStatic
    fun runWithCavitySelectionIfNeeded(
            activity: Activity, stove: AbsIntegratedStove,
            cookbookId: Long, onReady: Runnable) {
        if (!needsCavitySelection(stove)) {
            applyCavityCategory(stove, 38) // 蒸烤腔
            onReady.run()
            return
        }
        // The dialog callback applies the category and runs onReady, so onReady runs only after a
        // cavity is picked.
        IntegratedStoveCavitySelectDialog.show(
                activity, stove, cookbookId, { category: Int ->
            applyCavityCategory(stove, category)
            onReady.run()
        })
    }

    /** 当前选中腔对应的 integrationDeviceType */
    @JvmStatic
    fun stepsIntegrationDeviceType(stove: AbsIntegratedStove): String =
            stepsIntegrationDeviceType(stove.activeSteamOvenCategoryCode)

    /**
     * Category 40 gives "2"; every other code, including 38, gives "1".
     */
    @JvmStatic
    fun stepsIntegrationDeviceType(categoryCode: Int): String =
            if (categoryCode == 40) "2" else "1"

    @JvmStatic
    fun applyCavityCategory(stove: AbsIntegratedStove, categoryCode: Int) {
        // Only 40 selects RIGHT; any other code, such as the 38 used for single-cavity models,
        // falls back to LEFT.
        stove.setSelectSteamOneLeftOrRight(
                if (categoryCode == 40)
                    CurrentPageShowSteamOneLeftOrRight.RIGHT
                else
                    CurrentPageShowSteamOneLeftOrRight.LEFT)
    }
}
