package com.valmebex.roki.net.request.bean

import com.valmebex.roki.db.model.RecipeStepBean
import java.io.Serializable

/**
 * One step of a cooking history record of a multi-step steam oven program: mode code and name,
 * upper/lower temperature and steam level (strings as the cloud sends them), time in seconds and
 * microwave power (0 without microwave).
 */
class MultiStepDto : Serializable {
    var no: String? = null
    var modelCode: String? = null
    var modelName: String? = null
    var temperature: String? = null
    var downTemperature: String? = null
    var steamQuantity: String? = null
    var time: Int = 0
    var power: Int? = 0

    /**
     * The step as a device step: work mode, temperatures (the lower one falls back to the upper),
     * time in seconds, steam flow and microwave power; unreadable numbers become 0.
     */
    fun exchange(): RecipeStepBean {
        val bean = RecipeStepBean()
        bean.setFunction_code(modelCode)
        bean.setFunction_name(modelName)
        bean.setWork_mode(modelCode.toIntOrZero())
        val up = temperature.toIntOrZero()
        bean.setTemperature(up)
        bean.setTemperature2(if (downTemperature.isNullOrBlank()) up else downTemperature.toIntOrZero())
        bean.setTime(time)
        bean.setSteam_flow(steamQuantity.toIntOrZero())
        bean.setMicPower(power ?: 0)
        return bean
    }

    private fun String?.toIntOrZero(): Int = this?.trim()?.toDoubleOrNull()?.toInt() ?: 0
}
