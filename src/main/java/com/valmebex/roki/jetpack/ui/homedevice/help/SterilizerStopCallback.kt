/*
 * Reports the result of a sterilizer stop command. The trace is tagged "stop" and records the
 * elapsed milliseconds, and on failure the same message is also shown as a toast.
 */
package com.valmebex.roki.jetpack.ui.homedevice.help

import android.os.SystemClock
import com.hjq.toast.ToastUtils
import com.elsaria.VoidCallback
import com.valmebex.common.pojos.device.Sterilizer.Steri826

internal class SterilizerStopCallback(
    private val steri: Steri826,
    private val startTime: Long
) : VoidCallback {
    override fun onSuccess() {
        val costMs = SystemClock.elapsedRealtime() - startTime
        traceHomeCardWork("stop", steri, true, null, costMs)
    }

    override fun onFailure(t: Throwable?) {
        val costMs = SystemClock.elapsedRealtime() - startTime
        // The trace gets the default failure text only when the message is null, whereas the toast
        // below also replaces a blank message.
        traceHomeCardWork("stop", steri, false, t?.message ?: "指令下发失败", costMs)
        if (t?.message.isNullOrBlank()) {
            ToastUtils.show("指令下发失败")
        } else {
            ToastUtils.show(t?.message)
        }
    }
}
