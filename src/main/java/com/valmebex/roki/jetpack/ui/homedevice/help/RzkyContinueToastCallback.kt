/*
 * Result callback for a continue or pause command on an integrated stove. Both outcomes report the
 * action and the time elapsed since startedAt to traceHomeCardWork, and only success shows a
 * toast.
 */
package com.valmebex.roki.jetpack.ui.homedevice.help

import android.os.SystemClock
import com.hjq.toast.ToastUtils
import com.elsaria.VoidCallback
import com.valmebex.common.pojos.device.integratedStove.AbsIntegratedStove

/**
 * startedAt must be a SystemClock.elapsedRealtime reading, because costMs subtracts it from
 * another one.
 */
internal class RzkyContinueToastCallback(
    private val action: String,
    private val thisApply: AbsIntegratedStove,
    private val startedAt: Long,
    private val continuePause: Short
) : VoidCallback {

    override fun onSuccess() {
        traceHomeCardWork(
            action = action,
            device = thisApply,
            success = true,
            errMsg = null,
            costMs = SystemClock.elapsedRealtime() - startedAt
        )
        // A continuePause of 2 shows the paused message; any other value, such as 1, shows the
        // resumed message.
        if (continuePause == 2.toShort()) {
            ToastUtils.show("已暂停工作")
        } else {
            ToastUtils.show("已恢复工作")
        }
    }

    /**
     * No toast is shown here, and a null throwable gives a null errMsg.
     */
    override fun onFailure(t: Throwable?) {
        traceHomeCardWork(
            action = action,
            device = thisApply,
            success = false,
            errMsg = t?.message,
            costMs = SystemClock.elapsedRealtime() - startedAt
        )
    }
}
