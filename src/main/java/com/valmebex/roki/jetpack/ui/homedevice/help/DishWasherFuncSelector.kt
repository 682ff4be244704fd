/*
 * Handles the options picked in a dishwasher function dialog. It first closes the helper's dialog,
 * then stores this configuration's functionCode in a static field on DishWssherFunctionActivity.
 * Only after that does it call startWork with the chosen switches and mode.
 */
package com.valmebex.roki.jetpack.ui.homedevice.help

import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions
import com.valmebex.common.pojos.device.dishWasher.AbsDishWasher
import com.valmebex.roki.jetpack.ui.homedevice.HomeDeviceMultiLayoutBean
import com.valmebex.roki.ui.activity3.device.base.other.DialogUtils
import com.valmebex.roki.ui.activity3.device.dishwasher.DishWssherFunctionActivity
import com.valmebex.roki.ui.activity3.device.dishwasher.other.DishDialogHelper

internal class DishWasherFuncSelector(
    private val dishDialogHelper: DishDialogHelper,
    private val deviceConfigurationFunctions: DeviceConfigurationFunctions,
    private val item: HomeDeviceMultiLayoutBean
) : DialogUtils.OnSelectListener {
    override fun onSelectFunc(
        status: Int,
        downWsshSw: Int,
        autoVentiSw: Int,
        drySw: Int,
        aux: Int,
        isCloud: Boolean
    ) {
        dishDialogHelper.dissDialog()
        DishWssherFunctionActivity.functionCode = deviceConfigurationFunctions.functionCode
        // The bean's device is cast to AbsDishWasher, so a bean holding any other device type
        // throws ClassCastException. The two arguments after drySw are always passed as 0.
        DishWssherFunctionActivity.startWork(
            item.iDevice as AbsDishWasher, status, downWsshSw, autoVentiSw, drySw, 0, 0, aux, isCloud
        )
    }
}
