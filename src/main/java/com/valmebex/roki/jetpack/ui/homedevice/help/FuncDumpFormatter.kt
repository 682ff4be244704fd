/*
 * Renders a function configuration as one line of id, name and code, plus its identity hash, so
 * that distinct objects with equal fields stay distinguishable.
 */
package com.valmebex.roki.jetpack.ui.homedevice.help

import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions

internal object FuncDumpFormatter: Function1<DeviceConfigurationFunctions, CharSequence> {
    override fun invoke(it: DeviceConfigurationFunctions): CharSequence {
        return "id=${it.id},name=${it.functionName},code=${it.functionCode},obj=${System.identityHashCode(it)}"
    }

}
