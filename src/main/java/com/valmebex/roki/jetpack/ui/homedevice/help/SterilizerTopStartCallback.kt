/*
 * Reports a sterilizer start command through traceHomeCardWork, tagged "start" like
 * SterilizerStartCallback, with the elapsed time since startTime. A failure also shows a toast.
 */
package com.valmebex.roki.jetpack.ui.homedevice.help

import android.os.SystemClock
import com.hjq.toast.ToastUtils
import com.elsaria.VoidCallback
import com.valmebex.common.pojos.device.Sterilizer.Steri826

internal class SterilizerTopStartCallback(
    private val steri: Steri826,
    private val startTime: Long
) : VoidCallback {

        override fun onSuccess() {
            val costMs = SystemClock.elapsedRealtime() - startTime
            traceHomeCardWork("start", steri, true, null, costMs)
        }

    override fun onFailure(t: Throwable?) {
            val costMs = SystemClock.elapsedRealtime() - startTime
            traceHomeCardWork("start", steri, false, t?.message ?: "指令下发失败", costMs)
            // Here only a null message falls back to the default text, so a blank message is shown
            // as it is.
            ToastUtils.show(t?.message ?: "指令下发失败")
        }

    }
