/*
 * Returns a per-install device ID: a random UUID is generated on the first call, saved in SPUtils
 * preferences and reused afterwards.
 */
package com.valmebex.roki.utils

import com.blankj.utilcode.util.SPUtils
import java.util.UUID

object DeviceIdUtil {
    private const val KEY_UUID = "valmebex_device_id"

    fun getDeviceId(): String {
        var deviceId = SPUtils.getInstance().getString(KEY_UUID, "")
        if (deviceId.isNullOrEmpty()) {
            deviceId = UUID.randomUUID().toString()
            SPUtils.getInstance().put(KEY_UUID, deviceId)
        }
        return deviceId
    }
}
