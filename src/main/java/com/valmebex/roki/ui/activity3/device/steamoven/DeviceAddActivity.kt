/*
 * Screen whose form key is "deviceAdd"; the back key simply finishes it.
 */
package com.valmebex.roki.ui.activity3.device.steamoven

import com.elsaria.ui.ext.BaseActivity

class DeviceAddActivity : BaseActivity() {
    override fun createFormKey(): String {
        return "deviceAdd"
    }

    override fun onKeyDown_Back() {
        finish()
    }
}
