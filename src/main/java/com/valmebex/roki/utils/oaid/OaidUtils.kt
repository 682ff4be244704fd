package com.valmebex.roki.utils.oaid

import android.content.Context

/**
 * The device's OAID (anonymous advertising id). This build carries no OAID provider SDK, so the
 * answer is "not supported" with an empty id, given once per process.
 */
object OaidUtils {

    @JvmStatic
    fun getGlobalOAID(context: Context, callback: (oaid: String, isSupported: Boolean) -> Unit) {
        callback("", false)
    }
}
