/*
 * Adapts function configurations to Kotlin's Grouping, keyed by functionName, for use with
 * eachCount, fold or aggregate. Configurations with the same name fall into one group, and each
 * call to sourceIterator walks the source afresh.
 */
package com.valmebex.roki.jetpack.ui.homedevice.help

import com.elsaria.plat.pojos.device.DeviceConfigurationFunctions
import kotlin.collections.Grouping

internal class FunctionNameGrouping(private val source: Iterable<DeviceConfigurationFunctions>) :
    Grouping<DeviceConfigurationFunctions, String> {

    override fun sourceIterator(): Iterator<DeviceConfigurationFunctions> {
        return source.iterator()
    }

    override fun keyOf(element: DeviceConfigurationFunctions): String {
        return element.functionName
    }

}
