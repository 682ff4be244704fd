/*
 * Adapts the device online-state callback to a suspended coroutine, resuming with true, false, or
 * null on failure; isActive checks keep a cancelled or already resumed continuation from being
 * resumed again.
 */
package com.valmebex.roki.widget

import com.elsaria.Callback
import com.elsaria.utils.LogUtils
import com.valmebex.common.io.cloud.Reponses
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class OnlineStateCallback(
    private val cont: CancellableContinuation<Boolean?>,
    private val guid: String
) : Callback<List<Reponses.DeviceOnlineStateBean.DataDTO>> {
    override fun onSuccess(result: List<Reponses.DeviceOnlineStateBean.DataDTO>?) {
        // Falls back to the first entry when none matches the guid
        val data = result?.firstOrNull { it.deviceId == guid } ?: result?.firstOrNull()
        if (cont.isActive) {
            // True only when the chosen entry's status is 1; a null or empty list gives false.
            cont.resume(data?.status == 1)
        }
    }

    override fun onFailure(t: Throwable?) {
        LogUtils.e("CookerHoodWidget", "device online state error: ${t?.message}")
        if (cont.isActive) {
            cont.resume(null)
        }
    }
}
