/*
 * Holds curve-replay checks for an integrated stove. One call forwards the replay cavity choice to
 * the stove; the other parses a curve's JSON settings into DeviceParam entries and asks the stove
 * to approve each mode and temperature pair.
 */
package com.valmebex.roki.ui.page.curve

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove
import com.valmebex.common.util.DeviceUtils
import com.valmebex.roki.request.bean.GosnAnalBean

object IntegratedStoveCurveReplayHelper {

    fun applyReplayCavity(stove: AbsIntegratedStove, integrationDeviceType: Int?) {
        stove.applyCurveReplayCavity(integrationDeviceType)
    }

    /**
     * 9BF55 双腔互锁校验；非 9BF55 不校验。
     */
    fun validateCurveSettingParams(stove: AbsIntegratedStove, curveSettingParams: String?): Boolean {
        if (!DeviceUtils.is9BF55(stove.id)) {
            return true
        }
        if (curveSettingParams.isNullOrEmpty()) {
            return true
        }
        val deviceParamType = object : TypeToken<List<GosnAnalBean.DeviceParam>>() {}.type
        // JSON that parses to null counts as valid, while malformed JSON makes Gson throw, and
        // nothing here catches that.
        val paramList: List<GosnAnalBean.DeviceParam> = Gson().fromJson<List<GosnAnalBean.DeviceParam>>(
            curveSettingParams,
            deviceParamType
        ) ?: return true
        for (p in paramList) {
            val mode = p.mode
            // A missing or non-numeric setUpTemp becomes 0, and toShort keeps only the low 16
            // bits, so "40000" becomes -25536.
            val temp: Short = p.setUpTemp?.toIntOrNull()?.toShort() ?: 0
            // The first rejected entry returns false; true needs every entry to pass.
            if (!stove.validateDualCavityMutexForCurve(mode.toShort(), temp)) {
                return false
            }
        }
        return true
    }
}
