/*
 * Reports the result of a sterilizer start command. Both paths pass the time elapsed since
 * startTime to traceHomeCardWork, and a failure also shows a toast.
 */
package com.valmebex.roki.jetpack.ui.homedevice.help

import android.os.SystemClock
import com.hjq.toast.ToastUtils
import com.elsaria.VoidCallback
import com.valmebex.common.pojos.device.Sterilizer.Steri826

internal class SterilizerStartCallback(
    private val steri: Steri826,
    private val startTime: Long
) : VoidCallback {

    override fun onSuccess() {
        // startTime must come from SystemClock.elapsedRealtime(). For example, a start at 10000
        // and a reply at 10350 gives costMs 350.
        val costMs = SystemClock.elapsedRealtime() - startTime
        traceHomeCardWork("start", steri, true, null, costMs)
    }

    override fun onFailure(t: Throwable?) {
        val costMs = SystemClock.elapsedRealtime() - startTime
        traceHomeCardWork("start", steri, false, t?.message ?: "指令下发失败", costMs)
        // A null or blank message falls back to the default failure text, so the toast is never
        // empty.
        if (t?.message.isNullOrBlank()) {
            ToastUtils.show("指令下发失败")
        } else {
            ToastUtils.show(t?.message)
        }
    }
}
