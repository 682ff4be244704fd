/*
 * Adapts a REST power-command callback to a continuation: any success, even with a null response,
 * resumes with true, and a failure is logged and resumes with false.
 */
package com.valmebex.roki.widget

import com.elsaria.Callback
import com.elsaria.plat.pojos.RCReponse
import com.elsaria.utils.LogUtils
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class PowerByRestCallback(
    private val cont: CancellableContinuation<Boolean?>
) : Callback<RCReponse> {
    override fun onSuccess(result: RCReponse?) {
        if (cont.isActive) {
            cont.resume(true)
        }
    }

    override fun onFailure(t: Throwable?) {
        LogUtils.e("CookerHoodWidget", "power command error: ${t?.message}")
        if (cont.isActive) {
            cont.resume(false)
        }
    }
}
