/*
 * Copies the requested smart smoke status onto the fan only after the command succeeds; on failure
 * the fan keeps its previous value.
 */
package com.valmebex.roki.jetpack.ui.homedevice.help

import com.elsaria.VoidCallback
import com.valmebex.common.pojos.device.fan.AbsFan

internal class FanSmokeStatusCallback(private val fan: AbsFan, private val status: Short) :
        VoidCallback {
        override fun onSuccess() {
            fan.smartSmokeStatus = status.toInt()
        }

        override fun onFailure(t: Throwable) {}

    }
