/*
 * Adapts the IoT properties callback to a continuation yielding the device's workStatus as Int?,
 * or null when the request fails.
 */
package com.valmebex.roki.widget

import com.elsaria.Callback
import com.elsaria.utils.LogUtils
import com.valmebex.common.iot.IotPropertiesBean
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class WorkStatusCallback(
    private val cont: CancellableContinuation<Int?>
) : Callback<IotPropertiesBean> {
    override fun onSuccess(result: IotPropertiesBean?) {
        if (cont.isActive) {
            // A null result, null data or absent key all pass null into intValue.
            val value = CookerHoodWidgetDataManager.intValue(result?.data?.get("workStatus"))
            cont.resume(value)
        }
    }

    override fun onFailure(t: Throwable?) {
        LogUtils.e("CookerHoodWidget", "work status error: ${t?.message}")
        if (cont.isActive) {
            cont.resume(null)
        }
    }
}
