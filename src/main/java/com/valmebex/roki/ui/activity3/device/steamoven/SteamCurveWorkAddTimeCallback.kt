/*
 * Result handler for adding extra time. Success dismisses the activity's extra-time dialog, and a
 * failure leaves the dialog open.
 */
package com.valmebex.roki.ui.activity3.device.steamoven

import com.elsaria.VoidCallback

class SteamCurveWorkAddTimeCallback(private val activity: SteamCurveWorkActivity) : VoidCallback {
    override fun onSuccess() {
        activity.extraTimeDialog?.dismiss()
    }

    override fun onFailure(t: Throwable) {

    }
}
