/*
 * Builds the common request parameters: device ID, app version name and a fixed network status
 * value.
 */
package com.valmebex.roki.ncm.music.tools

import com.blankj.utilcode.util.AppUtils
import com.valmebex.roki.utils.DeviceIdUtil

object HttpParamUtil {

    /**
     * Same three entries as getParams2, exposed as a read-only Map type.
     */
    fun getParams(): Map<String, String>  {
            val map = hashMapOf<String, String>(
                        "deviceId" to DeviceIdUtil.getDeviceId(),
                        "appVersion" to AppUtils.getAppVersionName(),
                        "netStatus" to "G5"
                  )
            return map
    }

    /**
     * Mutable HashMap variant with Any values, so callers can append non-string parameters.
     */
    fun getParams2(): HashMap<String, Any> {
        var map: HashMap<String, Any> = java.util.HashMap<String, Any>()
        map["deviceId"] = DeviceIdUtil.getDeviceId()
        map["appVersion"] = AppUtils.getAppVersionName()
        map["netStatus"] = "G5"
        return map
    }
}
