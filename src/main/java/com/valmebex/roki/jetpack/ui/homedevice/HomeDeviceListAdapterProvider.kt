/*
 * Each call builds a new HomeDeviceListAdapter with a null argument.
 */
package com.valmebex.roki.jetpack.ui.homedevice

class HomeDeviceListAdapterProvider : () -> HomeDeviceListAdapter {

    override fun invoke(): HomeDeviceListAdapter {
        return HomeDeviceListAdapter(null)
    }
}
