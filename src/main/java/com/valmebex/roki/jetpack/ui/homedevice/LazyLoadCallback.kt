/*
 * Applies server online-state results to known devices. Each entry is matched by device id against
 * DeviceService's device list, subsets included; entries with no match are skipped. For a device
 * that is not Bluetooth-connected, the connected flag is set from the status, then passed to the
 * fragment, which syncs the state and refreshes that item. An empty list changes nothing, and a
 * failure is ignored.
 */
package com.valmebex.roki.jetpack.ui.homedevice

import com.elsaria.Callback
import com.elsaria.plat.services.DeviceService
import com.valmebex.common.io.cloud.Reponses
import com.valmebex.common.util.DeviceUtils

class LazyLoadCallback(
    private val fragment: DeviceFragment
) : Callback<List<Reponses.DeviceOnlineStateBean.DataDTO>> {

    override fun onSuccess(result: List<Reponses.DeviceOnlineStateBean.DataDTO>) {
        if (result.isEmpty()) {
            return
        }

        result.forEach {
            val updatedDevice = DeviceService.getInstance().queryAllIncludeSubset()
                .firstOrNull { device ->
                    device.getID() == it.deviceId
                } ?: return@forEach

            // Bluetooth-connected devices keep their own connection state
            if (!DeviceUtils.isBlueConnect(updatedDevice.dt)) {
                // Only status 1 counts as online; any other value, such as 0 or 2, marks the
                // device disconnected.
                val online = it.getStatus() == 1
                updatedDevice.setConnected(online)
                fragment.syncDeviceConnectedState(updatedDevice.getID(), updatedDevice.isConnected())
                fragment.notifyDeviceItemChanged(updatedDevice.getID())
            }
        }
    }

    override fun onFailure(error: Throwable) {
    }
}
