/*
 * Holds one segment of a cooking curve and turns it into a RecipeStepBean; segNo and modeName are
 * not copied.
 */
package com.valmebex.roki.ui.page.curve

import com.valmebex.roki.db.model.RecipeStepBean

class CurveWorkBeanItem(
    val mode: Int,
    val modeName: String,
    val segNo: Int,
    val setDownTemp: Int,
    val setTime: Int,
    val setUpTemp: Int, val steamVolume: Int = 0
) {
    fun exchange(): RecipeStepBean {
        val bean = RecipeStepBean()
        bean.setWork_mode(mode)
        bean.setSteam_flow(steamVolume)
        // Only mode 14 keeps separate upper and lower temperatures. Every other mode writes
        // setUpTemp into both, for example 180 and 160 give 180 and 180.
        if (mode == 14) {
            bean.setTemperature(setUpTemp)
            bean.setTemperature2(setDownTemp)
        } else {
            bean.setTemperature(setUpTemp)
            bean.setTemperature2(setUpTemp)
        }
        bean.setTime(setTime)
        return bean
    }
}
