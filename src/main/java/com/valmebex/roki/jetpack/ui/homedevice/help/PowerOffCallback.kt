/*
 * Shows a powered-off toast when a power-off command succeeds and ignores failures silently.
 */
package com.valmebex.roki.jetpack.ui.homedevice.help

import com.hjq.toast.ToastUtils
import com.elsaria.VoidCallback

internal class PowerOffCallback : VoidCallback {
        override fun onSuccess() {
            ToastUtils.show("已关机")
        }

        override fun onFailure(t: Throwable?) {}

    }
