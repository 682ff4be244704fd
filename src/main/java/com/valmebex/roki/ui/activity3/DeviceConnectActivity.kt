/*
 * Supplies the fixed form key DeviceWifiConnectForm to BaseActivity and finishes itself on back
 * press.
 */
package com.valmebex.roki.ui.activity3

import com.elsaria.ui.ext.BaseActivity

class DeviceConnectActivity : BaseActivity() {
    override fun onKeyDown_Back() {
        finish()
    }

    override fun createFormKey(): String {
        return "DeviceWifiConnectForm"
    }
}
